/*
 * Column names and lengths for company_examine_history, holding examine state, reason, time,
 * feedback, the license fields and the examiner; TABLE_NAME holds the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum CompanyExamineHistoryTableConsts {

    TABLE_NAME("company_examine_history",0),
    FIELD_ID("id",64),
    FIELD_COMPANY_ID("company_id",6),
    //修改公司审核状态会记录的信息
    FIELD_EXAMINE_STATE("examine_state",13),
    /**
     * reason allows 100 here but 200 in CompanyLicenseExamineTableConsts, so text that fits one
     * table can exceed the other.
     */
    FIELD_REASON("reason",100),
    FIELD_EXAMINE_TIME("examine_time",0),
    FIELD_FEEDBACK("feedback",4000),
    FIELD_MEMO("memo",4000),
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
    
    private CompanyExamineHistoryTableConsts(String name, int length) {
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
