/*
 * Column names and lengths for user_permission, with company_id, user_id and permission columns;
 * its accessor is getFiledName, unlike getFieldName in the other table enums.
 */
package com.altarex.aspi.common.consts.table;

public enum UserPermissionTableConsts {

    TABLE_NAME("user_permission",0),
    FIELD_COMPANY_ID("company_id",6),
    FIELD_USER_ID("user_id",64),
    FIELD_PERMISSION("permission",20);
    
    private String name;
    private int length;
    
    private UserPermissionTableConsts(String name, int length) {
        this.name=name;
        this.length=length;
    }
    
    public String getFiledName() {
        return name;
    }
    
    public int getLength() {
        return length;
    }
}
