/*
 * Holds the client's session state in static fields and builds service addresses from it. Login
 * fills the user, password, company and version log; other code then reads them back through the
 * getters. The page-address methods pick a test or production base from ClientConfig.isTestModule
 * and append the company id taken from companyInfoWrap, so setCompanyInfoWrap should run before
 * any of them.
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
 * Every member is static, so no instance is made and each caller in the process sees the same
 * values.
 */
public class ClientContext {
	/**
	 * isPasswordCorrect calls equals on this field, so it must not be set to null; a null argument
	 * to that check just returns false.
	 */
	private static String password = "";
	private static String loginUserName = "";

	private static URL mediaLibURL = null;

	private static String mediaImgURL = null;
	private static String mediaDocURL = null;
	
	/**
	 * Defaults to true, so printing shows a dialog until setPrintWithDialog(false) is called.
	 */
	private static boolean printWithDialog = true;
	private static String printName = null;
	private static boolean firstPrint = false;

	private static UserCompanyMap loginUser = null; // 记录登录的员工的信息
	private static Date todayFirstLoginDate = null;
	private static CompanyInfoWrap companyInfoWrap = null; // 记录对应公司的信息

	private static VersionUpdateLog versionUpdateLog;

	private static String clientVersion;

	public static final double WALLET_BALANCE_LIMIT = 200; // 账户余额上限

	private static String discountImportPath = "";
	private static String customerImportPath = "";

	private static String empPerformanceExportPath = "";
	private static String consumptionRecordExportPath = "";

	/**
	 * 记录上点击了注销
	 */
	private static boolean logout = true;

	/**
	 * 设置是否启用收银员模式
	 */
	private static Boolean cashierModeEnabled = null;
	
	/**
	 * 查看店铺页面地址（测试）
	 */
	private static String viewCompanyInfoTestUrl = "http://vpn.devlab.example:8082/ShowShopInfoInWechatServlet?companyId=";
	/**
	 * 查看店铺页面地址
	 */
	private static String viewCompanyInfoUrl = "http://wx.retailsvc.example/ShowShopInfoInWechatServlet?companyId=";
	/**
	 * 查看优惠券页面地址（测试）
	 */
	private static String viewDiscountInfoTestUrl = "http://vpn.devlab.example:8082/ShowDiscountCouponDetailInWechatServlet?companyId=";
	/**
	 * 查看优惠券页面地址
	 */
	private static String viewDiscountInfoUrl = "http://wx.retailsvc.example/ShowDiscountCouponDetailInWechatServlet?companyId=";
	/**
	 * 分享推荐码
	 */
	private static String shareShopInviteCodeUrl = "http://c.retailsvc.example/shareCode?cId=";
	/**
	 * 分享推荐码
	 */
	private static String shareShopInviteCodeUrlTest = "http://vpn.devlab.example:8084/shareCode?cId=";
	/**
	 * 介绍卡
	 */
	private static final String cardIntroduceUrl = "https://www.retailsvc.example/page/yunjika";
	/**
	 * 详情地址
	 */
	private static final String employeeOrServerInfoDetailUrl = "https://www.retailsvc.example/page/yunjika";
	/**
	 * 详情地址
	 */
	private static final String getEmployeeOrServerInfoDetailImageUrl = "http://wx.retailsvc.example/QueryServerOrEmpDetailImageServlet?";
	/**
	 * 详情地址测试
	 */
	private static final String getEmployeeOrServerInfoDetailImageUrlTest = "http://172.16.100.87:8080/QueryServerOrEmpDetailImageServlet?";


	/**
	 * Starts as true, so this reports a logged-out state until setLogout(false) is called.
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

	/**
	 * Returns an empty string when no log has been set, so callers need no null check here, though
	 * the log's own content may still be null.
	 */
	public static String getUpdateContent() {
		return versionUpdateLog == null ? "" : versionUpdateLog
				.getUpdateContent();
	}

	public static String getMemo() {
		return versionUpdateLog == null ? "" : versionUpdateLog.getMemo();
	}

	public static void setClientVersion(String clientVersion) {
		ClientContext.clientVersion = clientVersion;
	}


	public static String getClientVersion() {
		return clientVersion;
	}


	public static void setUser(UserCompanyMap loginUser) {
		ClientContext.loginUser = loginUser;
	}

	/**
	 * Null before setUser has run or after setUser(null).
	 */
	public static String getUserId() {
		return ClientContext.loginUser != null ? ClientContext.loginUser.getUserId()
				: null;
	}

	public static String getMobile() {
		String mobile = null;
		if (ClientContext.loginUser != null) {
			mobile = ClientContext.loginUser.getMobile();
		}
		return mobile;
	}

	public static UserCompanyMap getUserCompanyMap() {
		return loginUser;
	}

	/**
	 * Unlike getCompanyId this has no null check and throws NullPointerException if
	 * setCompanyInfoWrap has not yet stored a value.
	 */
	public static CompanyInfo getCompanyInfo() {
		return companyInfoWrap.getCompanyInfo();
	}

	public static void setCompanyInfoWrap(CompanyInfoWrap companyInfoWrap) {
		ClientContext.companyInfoWrap = companyInfoWrap;
	}

	public static CompanyInfoWrap getCompanyInfoWrap() {
		return ClientContext.companyInfoWrap;
	}

	/**
	 * Returns null when either the wrapper or its CompanyInfo is missing; otherwise returns the
	 * info's id.
	 */
	public static String getCompanyId() {
		return ClientContext.companyInfoWrap == null ? null
				: ClientContext.companyInfoWrap.getCompanyInfo() == null ? null
						: ClientContext.companyInfoWrap.getCompanyInfo()
								.getId();
	}

	/**
	 * Ignores all stored state and always returns enterpriseEdition.
	 */
	public static SystemEditionEnum getSystemEdition() {
		return SystemEditionEnum.enterpriseEdition;
	}

	/**
	 * Reads no local clock; the time comes from the TimeServiceAgent singleton's getServerTime on
	 * every call.
	 */
	public static Date getCurrentTime() {
		return TimeServiceAgent.getInstance().getServerTime();
	}

	/**
	 * Builds a new URL from the configured string on each call; a malformed value prints the stack
	 * trace and returns null, so callers must handle null.
	 */
	public static URL getJk2cloudServerRPCURL() {
		try {
			return new URL(ClientConfig.HTTPRPC_JK2CLOUD_SERVER);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Same pattern as getJk2cloudServerRPCURL but for the account server setting; a malformed
	 * value also gives null.
	 */
	public static URL getJk2cloudAspiServerRPCURL() {
		try {
			return new URL(ClientConfig.HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static void setPassword(String password) {
		ClientContext.password = password;
	}

	/**
	 * Plain string equality against the stored value; null input gives false.
	 */
	public static boolean isPasswordCorrect(String password) {
		return ClientContext.password.equals(password);
	}

	public static void setLoginUserName(String userName) {
		ClientContext.loginUserName = userName;
	}

	public static String getPassword() {
		return ClientContext.password;
	}

	public static String getLoginUserName() {
		return loginUserName;
	}

	public static String getJk2cloudServerAddrWithoutPort() {
		int idx = ClientConfig.HTTPRPC_JK2CLOUD_SERVER.indexOf('/', 7);
		int idx2 = ClientConfig.HTTPRPC_JK2CLOUD_SERVER.indexOf(':', 7);
		if (idx2 > 0 && idx2 < idx) {
			return ClientConfig.HTTPRPC_JK2CLOUD_SERVER.substring(7, idx2);
		} else {
			return ClientConfig.HTTPRPC_JK2CLOUD_SERVER.substring(7, idx);
		}
	}

	/**
	 * Null until setMediaLibURL stores a value.
	 */
	public static URL getMediaLibURL() {
		return mediaLibURL;
	}

	public static void setMediaLibURL(URL mediaLibURL) {
		ClientContext.mediaLibURL = mediaLibURL;
	}

	public static String getMediaImgURL() {
		return mediaImgURL;
	}

	public static void setMediaImgURL(String mediaImgURL) {
		ClientContext.mediaImgURL = mediaImgURL;
	}

	public static String getMediaDocURL() {
		return mediaDocURL;
	}

	public static void setMediaDocURL(String mediaDocURL) {
		ClientContext.mediaDocURL = mediaDocURL;
	}

	public static boolean isPrintWithDialog() {
		return printWithDialog;
	}

	public static void setPrintWithDialog(boolean printWithDialog) {
		ClientContext.printWithDialog = printWithDialog;
	}

	public static String getPrintName() {
		return printName;
	}

	public static void setPrintName(String printName) {
		ClientContext.printName = printName;
	}

	/**
	 * Defaults to false until setFirstPrint changes it.
	 */
	public static boolean isFirstPrint() {
		return firstPrint;
	}

	public static void setFirstPrint(boolean firstPrint) {
		ClientContext.firstPrint = firstPrint;
	}

	public static String getDiscountImportPath() {
		return discountImportPath;
	}

	public static void setDiscountImportPath(String discountImportPath) {
		ClientContext.discountImportPath = discountImportPath;
	}

	public static String getCustomerImportPath() {
		return customerImportPath;
	}

	public static void setCustomerImportPath(String customerImportPath) {
		ClientContext.customerImportPath = customerImportPath;
	}

	public static Date getTodayFirstLoginDate() {
		return todayFirstLoginDate;
	}

	public static void setTodayFirstLoginDate(Date todayFirstLoginDate) {
		ClientContext.todayFirstLoginDate = todayFirstLoginDate;
	}

	/**
	 * Returns a Boolean wrapper, and null means the mode has not been set; unboxing it in a
	 * boolean test would throw NullPointerException.
	 */
	public static Boolean isCashierModeEnabled() {
		return cashierModeEnabled;
	}

	public static void setCashierModeEnabled(Boolean cashierModeEnabled) {
		ClientContext.cashierModeEnabled = cashierModeEnabled;
	}

	public static String getEmpPerformanceExportPath() {
		return ClientContext.empPerformanceExportPath;
	}

	public static void setEmpPerformanceExportPath(
			String empPerformanceExportPath) {
		ClientContext.empPerformanceExportPath = empPerformanceExportPath;
	}

	public static String getConsumptionRecordExportPath() {
		return ClientContext.consumptionRecordExportPath;
	}

	public static void setConsumptionRecordExportPath(
			String consumptionRecordExportPath) {
		ClientContext.consumptionRecordExportPath = consumptionRecordExportPath;
	}
	
	/**
	 * When no company is loaded, getCompanyId gives null, and string concatenation then appends
	 * the text "null".
	 */
	public static String getViewCompanyInfoUrl(){
		if (ClientConfig.isTestModule) {
			return viewCompanyInfoTestUrl + getCompanyId();
		}else {
			return viewCompanyInfoUrl + getCompanyId();
		}
	}

	/**
	 * The coupon id is appended as given, with no URL encoding, after the company id and a
	 * discountCouponId parameter.
	 */
	public static String getViewDiscountInfoUrl(String discountID){
		if (ClientConfig.isTestModule) {
			return viewDiscountInfoTestUrl + getCompanyId() + "&discountCouponId=" + discountID;
		}else {
			return viewDiscountInfoUrl + getCompanyId() + "&discountCouponId=" + discountID;
		}
	}

	/**
	 * Same test or production choice as the other page addresses, adding the invite code as a code
	 * parameter after the company id.
	 */
	public static String getShareShopInviteCodeUrl(String inviteCode){
		if (ClientConfig.isTestModule) {
			return shareShopInviteCodeUrlTest + getCompanyId() + "&code=" + inviteCode;
		}else {
			return shareShopInviteCodeUrl + getCompanyId() + "&code=" + inviteCode;
		}
	}

	/**
	 * A single fixed address with no test variant.
	 */
	public static String getCardIntroduceUrl(){
		return cardIntroduceUrl;
	}


	/**
	 * Returns the same address string as getCardIntroduceUrl.
	 */
	public static String getEmployeeOrServerInfoDetailUrl(){
		return employeeOrServerInfoDetailUrl;
	}

	/**
	 * Both bases end in '?', so callers append the query parameters themselves.
	 */
	public static String getEmployeeOrServerInfoDetailImageUrl(){
		if (ClientConfig.isTestModule) {
			return getEmployeeOrServerInfoDetailImageUrlTest;
		}else {
			return getEmployeeOrServerInfoDetailImageUrl;
		}
	}

}
