/*
 * Holds client-wide state in static fields, with every member static: the logged-in user and
 * company, a password kept for local checks, version update text, print settings, import and
 * export paths, and media URLs. After a successful login, Jk2cloudLoginAgent fills in the user,
 * password, company wrap, version data and logout flag. Other code, such as
 * DiscountCouponCacheTool and AddEmployeeAgent, reads server RPC URLs from here. Those URLs are
 * rebuilt from ClientConfig on each call.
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

public class ClientContext {
    //  密码，只在本地验证
    private static String password = "";
    
    private static URL mediaLibURL=null;
    private static String mediaImgURL = null;
    private static String mediaDocURL = null;

    private static boolean printWithDialog=true;
    private static String printName=null;
    
    private static boolean firstPrint=false;
    
    // 导入折扣路径
    private static String discountImportPath = "";
    
    // 导入会员卡路径
    private static String customerImportPath = "";
    
    // 导出员工绩效表路径
    private static String empPerformanceExportPath = "";
    
    /**
     * Starts true and stays true until a login sets it to false, so a check of isLogout before any
     * login sees a logged-out client.
     */
    private static boolean logout = true;
    
    
    /**
     * A Boolean rather than boolean, so null means the mode was never set; isCashierModeEnabled
     * returns that null, and unboxing it into a boolean throws NullPointerException.
     */
    private static Boolean cashierModeEnabled = null;
    
    private static String viewCompanyInfoTestUrl="http://vpn.vendor-dev.example:8082/ShowShopInfoInWechatServlet?companyId=";
    private static String viewCompanyInfoUrl="http://wx.shop-service.example/ShowShopInfoInWechatServlet?companyId=";
    private static String viewDiscountInfoTestUrl="http://vpn.vendor-dev.example:8082/ShowDiscountCouponDetailInWechatServlet?companyId=";
    private static String viewDiscountInfoUrl="http://wx.shop-service.example/ShowDiscountCouponDetailInWechatServlet?companyId=";
    public static boolean isLogout() {
        return logout;
    }

    public static void setLogout(boolean logout) {
        ClientContext.logout = logout;
    }
    
    private static VersionUpdateLog versionUpdateLog;
    public static void setVersionUpdateLog(VersionUpdateLog versionUpdateLog) {
        ClientContext.versionUpdateLog = versionUpdateLog;
    }
    public static String getUpdateContent() {
        // With no update log set, both this getter and getMemo return an empty string instead of
        // null.
        return versionUpdateLog==null?"":versionUpdateLog.getUpdateContent();
    }
    public static String getMemo() {
        return versionUpdateLog==null?"":versionUpdateLog.getMemo();
    }

    private static String clientVersion;
    public static void setClientVersion(String clientVersion) {
        ClientContext.clientVersion = clientVersion;
    }
    public static String getClientVersion() {
        return clientVersion;
    }
    
    private static UserCompanyMap loginUser=null;  
    
    /**
     * 设置登陆用户信息
     * @param loginUser
     */
    public static void setUser(UserCompanyMap loginUser){
        ClientContext.loginUser = loginUser;
    }
    
    public static String getUserId(){
        // Returns null before setUser is called or after it is given null; getMobile follows the
        // same rule.
        return loginUser != null ? loginUser.getUserId() : null;
    }
    
    public static String getMobile(){
        String mobile = null;
        if (loginUser != null){
            mobile = loginUser.getMobile();
        }
        return mobile;
    }
    
    public static UserCompanyMap getUserCompanyMap() {
        return loginUser;
    }
    
    private static Date todayFirstLoginDate=null; 
    public static Date getTodayFirstLoginDate() {
        return todayFirstLoginDate;
    }
    public static void setTodayFirstLoginDate(Date todayFirstLoginDate) {
        ClientContext.todayFirstLoginDate = todayFirstLoginDate;
    }
    
    /** 企业信息（当前登陆用户所属企业） */
    private static CompanyInfoWrap companyInfoWrap = null;
    public static CompanyInfo getCompanyInfo() {
    	// Unlike getCompanyId, this does no null check, so a call before setCompanyInfoWrap throws
    	// NullPointerException.
    	return companyInfoWrap.getCompanyInfo();
    }
    public static void setCompanyInfoWrap(CompanyInfoWrap companyInfoWrap){
    	ClientContext.companyInfoWrap = companyInfoWrap;
    }
    public static CompanyInfoWrap getCompanyInfoWrap() {
        return companyInfoWrap;
    }
    public static String getCompanyId() {
        // Returns null when either the wrap or its company info is missing, so this is the
        // null-tolerant way to read the company id.
        return companyInfoWrap==null ? null : companyInfoWrap.getCompanyInfo()==null ? null : companyInfoWrap.getCompanyInfo().getId();
    }
    
    /**
     * 余额上限
     */
    public final static double WALLET_BALANCE_LIMIT=200;
      
    public static SystemEditionEnum getSystemEdition(){
        return SystemEditionEnum.enterpriseEdition;
    }
    
    public static Date getCurrentTime(){
        // Delegates to the TimeServiceAgent singleton, whose sync the login agent starts after
        // shop-server auth.
        return TimeServiceAgent.getInstance().getServerTime();
    }
    
    /**
     * A new URL is built on every call, so once login replaces
     * ClientConfig.HTTPRPC_JK2CLOUD_SERVER outside test mode, later calls reach the new server. A
     * malformed address prints the stack trace and returns null.
     */
    public static URL getJk2cloudServerRPCURL(){
        try {
            return new URL(ClientConfig.HTTPRPC_JK2CLOUD_SERVER);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same as getJk2cloudServerRPCURL but reads the account server address, which the login agent
     * leaves unchanged.
     */
    public static URL getJk2cloudAspiServerRPCURL(){
        try {
            return new URL(ClientConfig.HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
      * 设置密码
      * @param password
      */
    public static void setPassword(String password) {
      ClientContext.password = password;
    }
    
    /**
     * 只判断密码是否一致
     * @param password
     * @return
     */
    public static boolean isPasswordCorrect(String password) {
      // Uses String.equals on the stored value: a null argument returns false, but a null stored
      // by setPassword(null) makes this throw NullPointerException.
      return ClientContext.password.equals(password);
    }

    /**
     * 服务端IP地址，不带端口号
     * @return
     */
    public static String getJk2cloudServerAddrWithoutPort() {      
        int idx = ClientConfig.HTTPRPC_JK2CLOUD_SERVER.indexOf('/', 7); // 跳过 http://
        int idx2 = ClientConfig.HTTPRPC_JK2CLOUD_SERVER.indexOf(':', 7);
        
        if(idx2 > 0 && idx2 < idx){
            return ClientConfig.HTTPRPC_JK2CLOUD_SERVER.substring(7, idx2);  // http://a.aa.aa:8080/aaa, 
        } else {
            return ClientConfig.HTTPRPC_JK2CLOUD_SERVER.substring(7, idx);  // 没有端口号
        }
    }
    
    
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

    public static Boolean isCashierModeEnabled() {
        return cashierModeEnabled;
    }

    public static void setCashierModeEnabled(Boolean cashierModeEnabled) {
        ClientContext.cashierModeEnabled = cashierModeEnabled;
    }

	public static String getEmpPerformanceExportPath() {
		return empPerformanceExportPath;
	}

	public static void setEmpPerformanceExportPath(String empPerformanceExportPath) {
		ClientContext.empPerformanceExportPath = empPerformanceExportPath;
	}
	
	public static String getViewCompanyInfoUrl() {
	    // ClientConfig.isTestModule picks the base URL, and the company id is appended as its
	    // companyId value. With no company set, getCompanyId gives null, and the URL ends in the
	    // text null.
	    if(ClientConfig.isTestModule){
	        return viewCompanyInfoTestUrl + getCompanyId();
	    }else{
	        return viewCompanyInfoUrl + getCompanyId();
	    }
	}
	
	public static String getViewDiscountInfoUrl(String discountID) {
	    if(ClientConfig.isTestModule){
	        // The discount id follows the company id as discountCouponId, concatenated as given
	        // with no URL encoding.
	        return viewDiscountInfoTestUrl + getCompanyId() + "&discountCouponId=" + discountID;
	    }else{
	        return viewDiscountInfoUrl + getCompanyId() + "&discountCouponId=" + discountID;
	    }
	}
}
