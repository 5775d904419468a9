/*
 * Carries what a login hands back as one Serializable object: a user-company mapping, the company,
 * a token, a server address, client version and download addresses, and a version update log. Each
 * member is a plain field with a getter and setter and no checks, so each value stays null until
 * it is set.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.pojo.VersionUpdateLog;

import java.io.Serializable;

public class LoginResult implements Serializable {


	private static final long serialVersionUID = -4995503607056283682L;
	/**
	 * This one field backs two accessor pairs: getUser/setUser and getUserMap/setUserMap. A value
	 * set through either pair is read back through the other.
	 */
	private UserCompanyMap userMap;
	private CompanyInfo company;
	/**
	 * Java serialization of a LoginResult needs this and every other non-null field's type to be
	 * Serializable.
	 */
	private Jk2cToken token;
	private String serverUrl;//服务器地址
	private String clientVersion;
	private String clientDownloadUrl;
	private String macDownloadUrl;

	private VersionUpdateLog versionUpdateLog;

	public String getMacDownloadUrl() {
		return macDownloadUrl;
	}

	public void setMacDownloadUrl(String macDownloadUrl) {
		this.macDownloadUrl = macDownloadUrl;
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
