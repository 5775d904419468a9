/*
 * Carries a company id together with a ServerConfig. The setter stores the ServerConfig reference
 * as given, so the caller and this object share one instance, and later changes to it show through
 * both.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.ServerConfig;

import java.io.Serializable;

/**
 * 注册结果
 */
public class RegisterResultWrap implements Serializable {

    private static final long serialVersionUID = 7800163420318134628L;

    private String companyId;
    private ServerConfig serverConfig;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

}
