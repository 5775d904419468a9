/*
 * Holds the client's runtime state in static fields shared by the whole process: the logged-in
 * user, the current company, version-update notes, media-library addresses, print settings, import
 * and export paths, and a few flags. Login code is expected to call setUser and setCompanyInfoWrap
 * before the user, company and mobile getters return real values; until then most of them yield
 * null. The class also builds the RPC server URLs and the bare host name from ClientConfig. Server
 * time comes from TimeServiceAgent, not from the local clock. Nothing here is synchronized, so a
 * value written on one thread has no visibility guarantee on another.
 */
package com.altarex.shop.client;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.VersionUpdateLog;
import com.altarex.shop.client.agent.TimeServiceAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * 上下文，保存客户端运行时的信息。
 * 
 */
public class ClientContext {

    /**
     * Starts empty rather than null because isPasswordCorrect calls equals on this field, so it
     * must never be set to null.
     */
    private static String password = "";
    private static URL mediaLibURL = null;
    private static String mediaImgURL = null;
    private static String mediaDocURL = null;
    private static boolean printWithDialog = true;
    private static String printName = null;
    /**
     * Defaults to false until setFirstPrint marks otherwise; print settings are kept only for this
     * run.
     */
    private static boolean firstPrint = false;
    // 保存当前登录用户的信息
    private static UserCompanyMap loginUser = null;

    // 保存当天首次登录日期
    private static Date todayFirstLoginDate = null;

    // 当前登录公司的信息
    private static CompanyInfoWrap companyInfoWrap = null;

    /**
     * Stays null until setVersionUpdateLog is called; getUpdateContent and getMemo then return an
     * empty string instead of failing.
     */
    private static VersionUpdateLog versionUpdateLog;

    private static String clientVersion;
    
    //账户余额的上限
    public static final double WALLET_BALANCE_LIMIT = 200.0D;
    
    // 折扣导入路径
    private static String discountImportPath = "";
    // 客户导入路径
    private static String customerImportPath = "";
    // 员工业绩导出路径
    private static String empPerformanceExportPath = "";
    
    // 退出账号标志
    private static boolean logout = true;

    /**
     * Reports true before any login, because the field starts as true.
     */
    public static boolean isLogout() {
        return logout;
    }

    public static void setLogout(boolean logout) {
        ClientContext.logout = logout;
    }

    public static void setVersionUpdateLog(VersionUpdateLog versionUpdateLog) {
        ClientContext.versionUpdateLog = versionUpdateLog;
    }

    public static String getUpdateContent() {
        return versionUpdateLog == null ? "" : versionUpdateLog.getUpdateContent();
    }

    public static String getMemo() {
        return versionUpdateLog == null ? "" : versionUpdateLog.getMemo();
    }

    public static void setClientVersion(String clientVersion) {
        ClientContext.clientVersion = clientVersion;
    }

    public static String getClientVersion() {
        return ClientContext.clientVersion;
    }

    public static void setUser(UserCompanyMap loginUser) {
        ClientContext.loginUser = loginUser;
    }

    public static String getUserId() {
        // Returns null when no user has been set, so callers must handle a missing login.
        return loginUser != null ? loginUser.getUserId() : null;
    }

    // 获取当前登录用户的手机号码
    public static String getMobile() {
        String mobile = null;
        if (loginUser != null) {
            mobile = loginUser.getMobile();
        }
        return mobile;
    }

    public static UserCompanyMap getUserCompanyMap() {
        return loginUser;
    }

    public static CompanyInfo getCompanyInfo() {
        // Unlike getCompanyId, this does not check companyInfoWrap for null, so setCompanyInfoWrap
        // must run first or this throws NullPointerException.
        return companyInfoWrap.getCompanyInfo();
    }

    public static void setCompanyInfoWrap(CompanyInfoWrap companyInfoWrap) {
        ClientContext.companyInfoWrap = companyInfoWrap;
    }

    public static CompanyInfoWrap getCompanyInfoWrap() {
        return companyInfoWrap;
    }

    public static String getCompanyId() {
        // Guards both levels: a missing wrapper or a wrapper without CompanyInfo both give null
        // instead of an exception.
        return companyInfoWrap == null ? null : (companyInfoWrap.getCompanyInfo() == null ? null : companyInfoWrap.getCompanyInfo().getId());
    }

    /**
     * 获取当前公司的系统版本
     * @return 系统版本
     */
    public static SystemEditionEnum getSystemEdition() {
    	// Returns the enterprise edition for every company; no company data is read.
    	return SystemEditionEnum.enterpriseEdition;
    }
    
    /**
     * 获取服务器当前时间
     * @return 服务器时间
     */
    public static Date getCurrentTime() {
        // Asks the TimeServiceAgent singleton for server time, so timestamps agree with the server
        // even if the local clock is off.
        return TimeServiceAgent.getInstance().getServerTime();
    }

    public static URL getJk2cloudServerRPCURL() {
        try {
            // A malformed configured address prints the stack trace and makes this method return
            // null, so callers get no exception to catch.
            return new URL(ClientConfig.HTTPRPC_JK2CLOUD_SERVER);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static URL getJk2cloudAspiServerRPCURL() {
        try {
            return new URL(ClientConfig.HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void setPassword(String password) {
        ClientContext.password = password;
    }

    public static boolean isPasswordCorrect(String password) {
        // The argument may be null; equals then simply returns false.
        return ClientContext.password.equals(password);
    }

    public static String getJk2cloudServerAddrWithoutPort() {
        int idx = ClientConfig.HTTPRPC_JK2CLOUD_SERVER.indexOf('/', 7);
        int idx2 = ClientConfig.HTTPRPC_JK2CLOUD_SERVER.indexOf(':', 7);
        if (idx2 > 0 && idx2 < idx) {
            return ClientConfig.HTTPRPC_JK2CLOUD_SERVER.substring(7, idx2);
        }
        // This needs a slash after the host; if there is none, idx is -1 and substring throws
        // StringIndexOutOfBoundsException.
        return ClientConfig.HTTPRPC_JK2CLOUD_SERVER.substring(7, idx);
    }

    /**
     * 获取媒体库服务器访问地址
     * @return 媒体库服务器访问地址
     */
    public static URL getMediaLibURL() {
        return mediaLibURL;
    }

    /**
     * 设置媒体库服务器访问地址
     * @param mediaLibURL 媒体库服务器访问地址
     */
    public static void setMediaLibURL(URL mediaLibURL) {
        ClientContext.mediaLibURL = mediaLibURL;
    }

    /**
     * 获取媒体库图片访问地址
     * @return 媒体库图片访问地址
     */
    public static String getMediaImgURL() {
        return mediaImgURL;
    }

    /**
     * 设置媒体库图片访问地址
     * @param mediaImgURL 媒体库图片访问地址
     */
    public static void setMediaImgURL(String mediaImgURL) {
        ClientContext.mediaImgURL = mediaImgURL;
    }

    /**
     * 获取媒体库文件访问地址
     * @return 媒体库文件访问地址
     */
    public static String getMediaDocURL() {
        return mediaDocURL;
    }

    /**
     * 设置媒体库文件访问地址
     * @param mediaDocURL 媒体库文件访问地址
     */
    public static void setMediaDocURL(String mediaDocURL) {
        ClientContext.mediaDocURL = mediaDocURL;
    }

    /**
     * 指示打印功能是否显示对话框
     * @return 是否显示打印对话框
     */
    public static boolean isPrintWithDialog() {
        return ClientContext.printWithDialog;
    }

    /**
     * 设置打印功能是否显示对话框
     * @param printWithDialog 是否显示打印对话框
     */
    public static void setPrintWithDialog(boolean printWithDialog) {
        ClientContext.printWithDialog = printWithDialog;
    }
    
    /**
     * 获取当前打印机名称
     * @return 当前打印机名称
     */
    public static String getPrintName() {
        return printName;
    }

    /**
     * 设置当前打印机名称
     * @param printName 当前打印机名称
     */
    public static void setPrintName(String printName) {
        ClientContext.printName = printName;
    }
    
    /**
     *  是否首次打印
     */
	public static boolean isFirstPrint() {
		return firstPrint;
	}

	/**
     *  设置是否首次打印
     */
	public static void setFirstPrint(boolean firstPrint) {
		ClientContext.firstPrint = firstPrint;
	}

	/**
     *  获取折扣导入路径
     */
	public static String getDiscountImportPath() {
		return discountImportPath;
	}

	/**
     *  设置折扣导入路径
     */
	public static void setDiscountImportPath(String discountImportPath) {
		ClientContext.discountImportPath = discountImportPath;
	}

	/**
     *  获取客户导入路径
     */
	public static String getCustomerImportPath() {
		return customerImportPath;
	}

	/**
     *  设置客户导入路径
     */
	public static void setCustomerImportPath(String customerImportPath) {
		ClientContext.customerImportPath = customerImportPath;
	}

	/**
     *  获取当天首次登陆时间
     */
	public static Date getTodayFirstLoginDate() {
		return todayFirstLoginDate;
	}

	/**
     *  设置当天首次登陆时间
     */
	public static void setTodayFirstLoginDate(Date todayFirstLoginDate) {
		ClientContext.todayFirstLoginDate = todayFirstLoginDate;
	}
	
	/**
     * 收银员模式
     */
	public static Boolean isCashierModeEnabled() {
			// The field is declared below its accessors, which Java allows for static fields. Its
			// value may be null when never set, so unboxing it straight into a boolean would throw
			// NullPointerException.
			return cashierModeEnabled;
		}

	/**
     * 设置收银员模式
     */
	public static void setCashierModeEnabled(Boolean cashierModeEnabled) {
			ClientContext.cashierModeEnabled = cashierModeEnabled;
		}
	
	// 收银员模式，未设置时为null
	private static Boolean cashierModeEnabled = null;

	/**
     *  获取员工业绩导出路径
     */
	public static String getEmpPerformanceExportPath() {
		return empPerformanceExportPath;
	}

	/**
     *  设置员工业绩导出路径
     */
	public static void setEmpPerformanceExportPath(String empPerformanceExportPath) {
		ClientContext.empPerformanceExportPath = empPerformanceExportPath;
	}
	
}
