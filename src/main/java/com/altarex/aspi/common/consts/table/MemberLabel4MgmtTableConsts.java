/*
 * Column names and lengths for member_label_4mgmt, sharing the layout of the brand and series
 * enums but with label_color in place of profession.
 */
package com.altarex.aspi.common.consts.table;

public enum MemberLabel4MgmtTableConsts {
    TABLE_NAME("member_label_4mgmt",0),
    FIELD_CODE("code",64),
    FIELD_NAME("name",64),
    FIELD_LABEL_COLOR("label_color",7),
    FIELD_RECORD_STATE("record_state",8),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_CREATER("creater",64),
    FIELD_MODIFIER("modifier",64),
    /**
     * is_allow_del carries length 0, like the two time columns.
     */
    FIELD_IS_ALLOW_DEL("is_allow_del",0);
    
    private String name ;
    private int length;
    
    private MemberLabel4MgmtTableConsts(String name, int length) {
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
