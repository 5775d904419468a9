/*
 * Serializable login result that bundles the user's company mapping, company info, a Jk2cToken, a
 * server URL, a version update log, and version and download URLs for the desktop, Mac, Android
 * and iOS clients. It holds no logic; two of its fields are reached through two accessor pairs
 * each, so a value set under one name is read back under the other.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.VersionUpdateLog;

import java.io.Serializable;

public class LoginResult implements Serializable
{

    /**
     * Fixed stream identifier; changing it stops LoginResult objects serialized earlier from
     * deserializing.
     */
    private static final long serialVersionUID = -4995503607056283682L;

    /**
     * Backs both getUser/setUser and getUserMap/setUserMap, so setting through either pair
     * replaces the value that both pairs read.
     */
    private UserCompanyMap userMap;
    private CompanyInfo company;
    /**
     * Java serialization writes every non-transient field, so a non-null Jk2cToken, CompanyInfo,
     * UserCompanyMap or VersionUpdateLog that is not itself serializable makes writing this object
     * fail.
     */
    private Jk2cToken token;
    private String serverUrl;

    private String clientVersion;

    private String clientDownloadUrl;

    /**
     * Shared by getMacClientDownloadUrl/setMacClientDownloadUrl and
     * getMacDownloadUrl/setMacDownloadUrl; both pairs read and write this one field.
     */
    private String macDownloadUrl;

    private VersionUpdateLog versionUpdateLog;

    /**
     * Android and iOS each get three separate strings, a URL, a version and a download URL, and
     * nothing checks that they agree or are set together.
     */
    private String androidUrl;
    private String androidVersion;
    private String androidDownloadUrl;
    private String iosUrl;
    private String iosVersion;
    private String iosDownloadUrl;

    public String getMacClientDownloadUrl()
    {
        return macDownloadUrl;
    }

    public void setMacClientDownloadUrl(String macDownloadUrl)
    {
        this.macDownloadUrl = macDownloadUrl;
    }

    /**
     * Alias of getUserMap; both return the same userMap field.
     */
    public UserCompanyMap getUser()
    {
        return userMap;
    }

    public void setUser(UserCompanyMap userMap)
    {
        this.userMap = userMap;
    }

    public CompanyInfo getCompany()
    {
        return company;
    }

    public void setCompany(CompanyInfo company)
    {
        this.company = company;
    }

    public UserCompanyMap getUserMap()
    {
        return userMap;
    }

    public void setUserMap(UserCompanyMap userMap)
    {
        this.userMap = userMap;
    }

    public VersionUpdateLog getVersionUpdateLog()
    {
        return versionUpdateLog;
    }

    public void setVersionUpdateLog(VersionUpdateLog versionUpdateLog)
    {
        this.versionUpdateLog = versionUpdateLog;
    }

    public String getClientVersion()
    {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public String getClientDownloadUrl()
    {
        return clientDownloadUrl;
    }

    public void setClientDownloadUrl(String clientDownloadUrl)
    {
        this.clientDownloadUrl = clientDownloadUrl;
    }

    public Jk2cToken getToken()
    {
        return token;
    }

    public void setToken(Jk2cToken token)
    {
        this.token = token;
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }

    public String getMacDownloadUrl()
    {
        return macDownloadUrl;
    }

    public void setMacDownloadUrl(String macDownloadUrl)
    {
        this.macDownloadUrl = macDownloadUrl;
    }

    public String getAndroidUrl()
    {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl)
    {
        this.androidUrl = androidUrl;
    }

    public String getAndroidVersion()
    {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion)
    {
        this.androidVersion = androidVersion;
    }

    public String getAndroidDownloadUrl()
    {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl)
    {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getIosUrl()
    {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl)
    {
        this.iosUrl = iosUrl;
    }

    public String getIosVersion()
    {
        return iosVersion;
    }

    public void setIosVersion(String iosVersion)
    {
        this.iosVersion = iosVersion;
    }

    public String getIosDownloadUrl()
    {
        return iosDownloadUrl;
    }

    public void setIosDownloadUrl(String iosDownloadUrl)
    {
        this.iosDownloadUrl = iosDownloadUrl;
    }
}
