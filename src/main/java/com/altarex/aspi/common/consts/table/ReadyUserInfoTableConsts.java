/*
 * Column names and lengths for ready_user_info, read through getFieldName and getLength;
 * TABLE_NAME holds the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

/**
 * 准用户信息表的字段定义
 */
public enum ReadyUserInfoTableConsts {
    TABLE_NAME("ready_user_info",0),
    FIELD_ID("id",64),
    FIELD_USER_NAME("user_name",64),
    FIELD_EMAIL("email",64),
    FIELD_IS_SEND_EMAIL("is_send_email",1),
    FIELD_MEMO("memo",4096),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFIER("modifier",64),
    FIELD_MODIFY_TIME("modify_time",0),
    /**
     * The constant is named for a delete state, but its string is delete_record, and getFieldName
     * returns that string.
     */
    FIELD_DELETE_STATE("delete_record",0);
    
    private String name;
    private int length;
    
    private ReadyUserInfoTableConsts(String name, int length) {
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
