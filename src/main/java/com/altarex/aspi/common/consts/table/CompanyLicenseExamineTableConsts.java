/*
 * Column names and lengths for company_license_examine; the columns match
 * CompanyExamineHistoryTableConsts one for one, except that reason allows 200 instead of 100.
 * TABLE_NAME holds the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

/**
 * 公司营业执照信息修改审核表各字段的定义
 */
public enum CompanyLicenseExamineTableConsts {

    TABLE_NAME("company_license_examine",0),
    FIELD_ID("id",64),
    FIELD_COMPANY_ID("company_id",6),
    //修改公司审核状态会记录的信息
    FIELD_EXAMINE_STATE("examine_state",13),
    FIELD_REASON("reason",200),
    FIELD_EXAMINE_TIME("examine_time",0),
    FIELD_FEEDBACK("feedback",4000),
    FIELD_MEMO("memo",4000),
    /**
     * license_no, registered_address and registered_name keep the same lengths as in
     * CompanyInfoTableConsts (18, 64 and 64), so these values fit either table.
     */
    FIELD_LICENSE_NO("license_no",18),
    FIELD_REGISTERED_ADDRESS("registered_address",64),
    FIELD_REGISTERED_NAME("registered_name",64),
    FIELD_LICENSE_VALIDITY("license_validity",0),
    FIELD_LICENSE_IMG("license_img",0),
    FIELD_EXAMINER("examiner",64),
    FIELD_CREATER("creater",64),
    FIELD_CREATE_TIME("create_time",0);

    private String name;
    private int length;

    private CompanyLicenseExamineTableConsts(String name, int length) {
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
