/*
 * Column names and lengths for version_update_log, holding version number, update content and memo
 * with creator and modifier stamps; TABLE_NAME gives the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum VersionUpdateLogTableConsts {

    TABLE_NAME("version_update_log",0),
    FIELD_VERSION_NUM("version_num",64),
    /**
     * update_content and memo both allow 4000 characters.
     */
    FIELD_UPDATE_CONTENT("update_content",4000),
    FIELD_MEMO("memo",4000),
    FIELD_CREATER("creater",64),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFIER("modifier",64),
    FIELD_MODIFY_TIME("modify_time",0);
    
    private String name ;
    private int length;
    
    private VersionUpdateLogTableConsts(String name, int length) {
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
