/*
 * Column names and lengths for the user table, holding mobile, a disenable column, password and
 * salt; TABLE_NAME gives the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum UserTableConsts {

    TABLE_NAME("user",0),
    FIELD_ID("id",64),
    FIELD_MOBILE("mobile",15),
    /**
     * The constant is FIELD_DISSENABLE, while its string is disenable; getFieldName returns the
     * string.
     */
    FIELD_DISSENABLE("disenable",0),
    FIELD_PWD("pwd",64),
    /**
     * salt allows only 2 characters.
     */
    FIELD_SALT("salt",2),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_MODIFIER("modifier",64),
    FIELE_CREATER("creater",64);
    
    private String name;
    private int length;
    
    private UserTableConsts(String name, int length) {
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
