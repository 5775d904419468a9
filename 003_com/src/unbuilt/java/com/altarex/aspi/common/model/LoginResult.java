/*
 * Carries the data handed back after a login as one serializable bean: the user's company mapping,
 * the company, a token, the server URL and client update details. Every field is read and written
 * only through plain getters and setters with no checks or defaults, so any field the sender
 * leaves unset arrives as null.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.VersionUpdateLog;

import java.io.Serializable;

public class LoginResult implements Serializable {

    /**
     * Java serialization compares this value when reading an instance back; changing it makes
     * previously serialized forms unreadable.
     */
    private static final long serialVersionUID = -4995503607056283682L;

    /**
     * Backs two property pairs, getUser/setUser and getUserMap/setUserMap, so a value written
     * through either pair is read back through both.
     */
    private UserCompanyMap userMap;
    private CompanyInfo company;
    private Jk2cToken token;
    private String serverUrl;

    /**
     * 版本更新的日志数据
     */
    private VersionUpdateLog versionUpdateLog;

    /**
     * 当前客户端版本
     */
    private String clientVersion;

    /**
     * 客户端更新的下载地址
     */
    private String clientDownloadUrl;

    /**
     * Mac 客户端的下载地址
     */
    private String macDownloadUrl;

    /**
     * Under JavaBeans naming this pair exposes a property called macClientDownloadUrl, although
     * the field it reads and writes is macDownloadUrl.
     */
    public String getMacClientDownloadUrl() {
        return macDownloadUrl;
    }

    public void setMacClientDownloadUrl(String macClientDownloadUrl) {
        this.macDownloadUrl = macClientDownloadUrl;
    }

    public UserCompanyMap getUser() {
        return userMap;
    }

    public void setUser(UserCompanyMap user) {
        this.userMap = user;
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
    
}
