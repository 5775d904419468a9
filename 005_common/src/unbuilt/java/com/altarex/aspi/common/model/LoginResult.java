/*
 * Carries what a login call sends back to the client, as the return type of every
 * LoginService.login overload: the user's role mapping in the company entered, that company, a
 * session token, a server address, and client update details such as version, download links and
 * an update log. Each accessor only reads or writes one field, and nothing checks or derives
 * values. Two accessor pairs are aliases over a shared field.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.VersionUpdateLog;

import java.io.Serializable;

public class LoginResult implements Serializable {
    /**
     * The fixed serialVersionUID keeps compatible class changes readable, but serialization still
     * needs every non-null referenced object, such as the token or company, to be serializable
     * itself.
     */
    private static final long serialVersionUID = -4995503607056283682L;
    //用户在公司中的身份
    private UserCompanyMap userMap;
    //当前进入的公司
    private CompanyInfo company;
    //登录token
    private Jk2cToken token;
    //返回服务器地址
    private String serverUrl;
    //目前客户端版本
    private String clientVersion;
    //客户端下载链接
    private String clientDownloadUrl;
    //Mac客户端下载链接
    private String macDownloadUrl;
    //版本更新日志
    private VersionUpdateLog versionUpdateLog;
    //Android安装包地址
    private String androidUrl;


    /**
     * This pair and getMacDownloadUrl/setMacDownloadUrl read and write the same macDownloadUrl
     * field, so a value set through either name is seen through the other.
     */
    public String getMacClientDownloadUrl() {
        return macDownloadUrl;
    }

    public void setMacClientDownloadUrl(String macDownloadUrl) {
        this.macDownloadUrl = macDownloadUrl;
    }

    /**
     * This pair and getUserMap/setUserMap share the userMap field, so JavaBeans introspection
     * reports two properties, user and userMap, that always hold one value.
     */
    public UserCompanyMap getUser() {
        return userMap;
    }

    public void setUser(UserCompanyMap userMap) {
        this.userMap = userMap;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public void setCompany(CompanyInfo company) {
        this.company = company;
    }

    public UserCompanyMap getUserMap() {
        return userMap;
    }

    public void setUserMap(UserCompanyMap userMap) {
        this.userMap = userMap;
    }

    public VersionUpdateLog getVersionUpdateLog() {
        return versionUpdateLog;
    }

    public void setVersionUpdateLog(VersionUpdateLog versionUpdateLog) {
        this.versionUpdateLog = versionUpdateLog;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientDownloadUrl() {
        return clientDownloadUrl;
    }

    public void setClientDownloadUrl(String clientDownloadUrl) {
        this.clientDownloadUrl = clientDownloadUrl;
    }

    public Jk2cToken getToken() {
        return token;
    }

    public void setToken(Jk2cToken token) {
        this.token = token;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getMacDownloadUrl() {
        return macDownloadUrl;
    }
    public void setMacDownloadUrl(String macDownloadUrl) {
        this.macDownloadUrl = macDownloadUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }
}
