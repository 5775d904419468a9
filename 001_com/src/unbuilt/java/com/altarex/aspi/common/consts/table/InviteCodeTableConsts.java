/*
 * Column names and lengths for the invite_code table, with TABLE_NAME holding the table name in
 * the same name-and-length form; 0 marks the table entry and the counter and time columns.
 */
package com.altarex.aspi.common.consts.table;

public enum InviteCodeTableConsts {
    TABLE_NAME("invite_code",0),
    FIELD_ID("id",64),
    FIELD_SALES_ID("sales_id",64),
    FIELD_SALES_NAME("sales_name",64),
    /**
     * invite_code is 4 long, matching FIELD_INVITE_CODE in CompanyInfoTableConsts, so a code fits
     * both tables.
     */
    FIELD_INVITE_CODE("invite_code",4),
    FIELD_MAX_NUM("max_num",0),
    FIELD_USED_NUM("used_num",0),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_LATEST_USE_TIME("latest_use_time",0),
    FIELD_MODIFIER("modifier",64),
    FIELD_CREATER("creater",64),
    FIELD_CREATER_NAME("creater_name",64),
    FIELD_MODIFIER_NAME("modifier_name",64),
    FIELD_OWNER_TYPE("owner_type",8),
    FIELD_COMPANY_ID("company_id",64),
    FIELD_CONTACT_NAME("contact_name",64),
    FIELD_CONTACT_PHONE("contact_phone",64),
    /**
     * record_state allows 7 here, while several other tables allow 8 for a column of the same
     * name.
     */
    FIELD_RECORD_STATE("record_state",7);
    

    private String name;
    private int length;

    private InviteCodeTableConsts(String name, int length){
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
