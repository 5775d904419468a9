/*
 * Column names and lengths for user_company_map, which pairs a user_id with a company_id along
 * with staff, contact and record-state columns; TABLE_NAME holds the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum UserCompanyMapTableConsts {
    TABLE_NAME("user_company_map",0),
    FIELD_USER_ID("user_id",64),
    /**
     * company_id is 6 long, the same as FIELD_ID in CompanyInfoTableConsts.
     */
    FIELD_COMPANY_ID("company_id",6),
    FIELD_STAFF_ID("staff_id",64),
    FIELD_NAME("name",64),
    FIELD_EMAIL("email",64),
    FIELD_RECEIVE_SOURCES("receive_sources",12),
    FIELD_WEIBO("weibo",64),
    FIELD_WECHAT("wechat",64),
    FIELD_QQ("qq",15),
    FIELD_SEX("sex",1),
    FIELD_BIRTHDAY("birthday",0),
    FIELD_RECORD_STATE("record_state",8),
    FIELD_CREATE_TIME("create_time",0),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_MODIFIER("modifier",64),
    /**
     * Only this last constant uses the FIELE_ prefix; refer to it by that exact name.
     */
    FIELE_CREATER("creater",64);
        private String name;
    private int length;

    private UserCompanyMapTableConsts(String name, int length) {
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
