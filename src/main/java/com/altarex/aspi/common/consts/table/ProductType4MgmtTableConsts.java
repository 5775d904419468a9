/*
 * Column names and lengths for product_type_4mgmt, with the same columns and limits as
 * Brand4MgmtTableConsts and Series4MgmtTableConsts; TABLE_NAME gives the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum ProductType4MgmtTableConsts {
    TABLE_NAME("product_type_4mgmt",0),
    FIELD_CODE("code",64),
    FIELD_NAME("name",64),
    /**
     * profession allows 12 characters in each of the three enums that have this column.
     */
    FIELD_PROFESSION("profession",12),
    FIELD_RECORD_STATE("record_state",8),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_CREATER("creater",64),
    FIELD_MODIFIER("modifier",64),
    FIELD_IS_ALLOW_DEL("is_allow_del",0);
    
    private String name;
    private int length;
    
    private ProductType4MgmtTableConsts(String name, int length) {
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
