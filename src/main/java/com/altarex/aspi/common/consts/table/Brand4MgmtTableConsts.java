/*
 * Column names and lengths for brand_4mgmt, read through getFieldName and getLength; TABLE_NAME
 * carries the table name with length 0. The columns and limits match Series4MgmtTableConsts and
 * ProductType4MgmtTableConsts, which differ only in table name.
 */
package com.altarex.aspi.common.consts.table;

public enum Brand4MgmtTableConsts {
    TABLE_NAME("brand_4mgmt",0),
    FIELD_CODE("code",64),
    FIELD_NAME("name",64),
    FIELD_PROFESSION("profession",12),
    FIELD_RECORD_STATE("record_state",8),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_CREATER("creater",64),
    FIELD_MODIFIER("modifier",64),
    FIELD_IS_ALLOW_DEL("is_allow_del",0);
    
    private String name;
    private int length;
    
    private Brand4MgmtTableConsts(String name, int length) {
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
