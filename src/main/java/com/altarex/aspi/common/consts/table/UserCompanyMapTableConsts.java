/*
 * Defines the user_company_map table name and its columns, keyed by user_id and company_id, with
 * each column paired with a length value. Constants hold their name and length from construction,
 * and the two getters expose them.
 */
package com.altarex.aspi.common.consts.table;

/**
 * 用户公司关联表的表名/字段长度定义
 * 
 * 
 */
public enum UserCompanyMapTableConsts {

    /**
     * 表名
     */
    TABLE_NAME("user_company_map", 0),

    /**
     * 用户ID
     */
    FIELD_USER_ID("user_id", 64),

    /**
     * 公司ID
     */
    FIELD_COMPANY_ID("company_id", 6),

    /**
     * 员工ID
     */
    FIELD_STAFF_ID("staff_id", 64),

    /**
     * 用户昵称
     */
    FIELD_NAME("name", 64),

    /**
     * 邮箱
     */
    FIELD_EMAIL("email", 64),

    /**
     * 接受消息来源
     */
    FIELD_RECEIVE_SOURCES("receive_sources", 12),

    /**
     * 微博
     */
    FIELD_WEIBO("weibo", 64),

    /**
     * 微信
     */
    FIELD_WECHAT("wechat", 64),

    /**
     * QQ
     */
    FIELD_QQ("qq", 15),

    /**
     * 性别
     */
    FIELD_SEX("sex", 1),

    /**
     * 生日
     */
    FIELD_BIRTHDAY("birthday", 0),

    /**
     * 记录状态
     */
    FIELD_RECORD_STATE("record_state", 8),

    /**
     * 创建时间
     */
    FIELD_CREATE_TIME("create_time", 0),

    /**
     * 修改时间
     */
    FIELD_MODIFY_TIME("modify_time", 0),

    /**
     * 修改人
     */
    FIELD_MODIFIER("modifier", 64),

    /**
     * 创建人
     */
    FIELE_CREATER("creater", 64),
    /**
     * 交互令牌ID
     */
    FIELD_TOKEN_ID("token_id", 64),
    /**
     * 令牌失效时间
     */
    FIELD_EXPIRE_TIME("expire_time", 0)

    ;
    /**
     * 域名
     */
    private String name;

    /**
     * 域名的长度
     */
    private int    length;

    /**
     * Both values come from the constant's declaration, and the enum offers no way to change them
     * afterwards.
     */
    private UserCompanyMapTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    /**
     * Returns the column name, for example "token_id" for FIELD_TOKEN_ID, rather than the enum
     * constant's own name.
     */
    public String getFieldName() {
        return this.name;
    }

    /**
     * FIELD_COMPANY_ID gives 6 here, while the company_id column in the invite code enum gives 64,
     * so lengths are per table.
     */
    public int getLength() {
        return this.length;
    }
}
