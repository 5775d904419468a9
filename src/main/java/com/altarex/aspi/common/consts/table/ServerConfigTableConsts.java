/*
 * Column names and lengths for server_config, holding each server's key, host, URLs, assigned
 * flag, company_id, and per-platform version and download links; TABLE_NAME gives the table name
 * with length 0.
 */
package com.altarex.aspi.common.consts.table;

/**
 * 服务器配置表各字段的定义。
 */
public enum ServerConfigTableConsts {

    TABLE_NAME("server_config",0),
    FIELD_SERVER_ID("server_id",64),
    FIELD_SERVER_KEY("server_key",20),
    FIELD_HOSE_IP("host_ip",15),
    FIELD_SERVER_URL("server_url",128),
    FIELD_WECHAT_URL("wechat_url",128), // 微信小程序Url
    FIELD_ASSIGNED("assigned",0),
    FIELD_COMPANY_ID("company_id",6),
    FIELD_SERVER_VERSION("server_version",16),
    FIELD_CLIENT_VERSION("client_version",16),
    FIELD_WIN_DOWNLOAD_URL("win_download_url",128),
    FIELD_MAC_DOWNLOAD_URL("mac_download_url",128),
    FIELD_ANDROID_URL("android_url",128),
    FIELD_ANDROID_VERSION("android_version",16),
    FIELD_ANDROID_DOWNLOAD_URL("android_download_url",128),
    FIELD_IOS_URL("ios_url",128),
    FIELD_IOS_VERSION("ios_version",16),
    FIELD_IOS_DOWNLOAD_URL("ios_download_url",128),
    /**
     * domain allows 16 characters, far fewer than the 128 given to each URL column.
     */
    FIELD_DOMAIN("domain",16);

    private String name;
    private int length;

    private ServerConfigTableConsts(String name, int length) {
        this.name=name;
        this.length=length;
    }

    public String getFieldName() {
        return name;
    }
    
    public int getLength() {
        return length;
    }
    
}
