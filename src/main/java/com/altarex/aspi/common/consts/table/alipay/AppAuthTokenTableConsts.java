/*
 * Names the app_auth_token table and its token, expiry and authorization columns, each paired with
 * a length value. The constructor sets both values, and the getters return them.
 */
package com.altarex.aspi.common.consts.table.alipay;

/**
 * 应用授权令牌
 * 
 */
public enum AppAuthTokenTableConsts {
    /**
     * 表名
     */
    TABLE_NAME("app_auth_token", 0),

    /**
     * 公司编号
     */
    FIELD_COMMPANY_Id("company_id", 64),

    /**
     * 授权码
     */
    FIELD_APP_AUTH_TOKEN("app_auth_token", 64),

    /**
     * 用户id
     */
    FIELD_USER_ID("user_id", 64),

    /**
     * 授权的目标app id
     */
    FIELD_AUTH_APP_ID("auth_app_id", 64),

    /**
     * 授权令牌有效期
     */
    FIELD_EXPIRES_IN("expires_in", 0),

    /**
     * 刷新令牌失效时间
     */
    FIELD_RE_EXPIRES_IN("re_expires_in", 0),

    /**
     * 刷新令牌
     */
    FIELD_APP_REFRESH_TOKEN("app_refresh_token", 64),

    /**
     * 授权开始时间
     */
    FIELD_AUTH_START("auth_start", 0),

    /**
     * 授权结束
     */
    FIELD_AUTH_END("auth_end", 0),

    /**
     * 状态
     */
    FIELD_STATUS("status", 64);

    /**
     * 域名
     */
    private String name;

    /**
     * 域名的长度
     */
    private int    length;

    private AppAuthTokenTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    /**
     * TABLE_NAME and FIELD_APP_AUTH_TOKEN both store "app_auth_token", so both return that string.
     */
    public String getFieldName() {
        return this.name;
    }

    /**
     * Returns 0 for TABLE_NAME and for the expiry and time columns, and 64 for the others.
     */
    public int getLength() {
        return this.length;
    }
}
