/*
 * Lists the invite_code table and its columns as constants, each holding a database name and a
 * length value. The constructor sets both fields once, and the enum has no setter. Callers read
 * them through getFieldName and getLength.
 */
package com.altarex.aspi.common.consts.table;

/**
 * 邀请码对象定义
 * 
 */
public enum InviteCodeTableConsts {
    /**
     * 表名
     */
    TABLE_NAME("invite_code", 0),

    /**
     * id
     */
    FIELD_ID("id", 64),

    /**
     * 邀请人ID
     */
    FIELD_SALES_ID("sales_id", 64),

    /**
     * 邀请人姓名
     */
    FIELD_SALES_NAME("sales_name", 64),

    /**
     * 邀请码
     */
    FIELD_INVITE_CODE("invite_code", 4),

    /**
     * 最大使用者数量
     */
    FIELD_MAX_NUM("max_num", 0),

    /**
     * 已经使用者数量
     */
    FIELD_USED_NUM("used_num", 0),

    /**
     * 创建时间
     */
    FIELD_CREATE_TIME("create_time", 0),

    /**
     * 修改时间
     */
    FIELD_MODIFY_TIME("modify_time", 0),

    /**
     * 最后使用时间
     */
    FIELD_LATEST_USE_TIME("latest_use_time", 0),

    /**
     * 修改人
     */
    FIELD_MODIFIER("modifier", 64),

    /**
     * 创建人ID
     */
    FIELD_CREATER("creater", 64),

    /**
     * 创建人名字
     */
    FIELD_CREATER_NAME("creater_name", 64),

    /**
     * 修改人名字
     */
    FIELD_MODIFIER_NAME("modifier_name", 64),
    
    /**
     * 邀请码属于类型
     */
    FIELD_OWNER_TYPE("owner_type", 8),
    
    /**
     * 公司编号
     */
    FIELD_COMPANY_ID("company_id",64),      
    
    /**
     * 使用者姓名
     */
    FIELD_CONTACT_NAME("contact_name", 64),
    
    /**
     * 使用者电话
     */
    FIELD_CONTACT_PHONE("contact_phone", 64),
    
    /**
     * 数据状态
     */
    FIELD_RECORD_STATE("record_state", 8);

    /**
     * 域名
     */
    private String name;

    /**
     * 域名的长度
     */
    private int    length;

    /**
     * Each constant passes its lower-case column name and its length here, and the enum keeps
     * those values unchanged from then on.
     */
    private InviteCodeTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    /**
     * TABLE_NAME and FIELD_INVITE_CODE both store "invite_code", so for those two constants this
     * method returns the same string.
     */
    public String getFieldName() {
        return this.name;
    }

    /**
     * Returns 4 for FIELD_INVITE_CODE and 0 for TABLE_NAME and the count and time columns.
     */
    public int getLength() {
        return this.length;
    }
}
