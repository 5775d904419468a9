/*
 * Column names and lengths for unit_4mgmt, the same layout as the brand enum but without a
 * profession column; TABLE_NAME gives the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum Unit4MgmtTableConsts {
    TABLE_NAME("unit_4mgmt",0),
    FIELD_CODE("code",64),
    FIELD_NAME("name",64),
    FIELD_RECORD_STATE("record_state",8),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_CREATER("creater",64),
    FIELD_MODIFIER("modifier",64),
    /**
     * is_allow_del and the two time columns carry length 0.
     */
    FIELD_IS_ALLOW_DEL("is_allow_del",0);
    
    private String name;
    private int length;
    
    private Unit4MgmtTableConsts(String name, int length) {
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
