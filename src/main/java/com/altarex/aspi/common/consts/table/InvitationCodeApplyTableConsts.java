/*
 * Column names and lengths for invitation_code_apply, with TABLE_NAME holding the table name; 0 is
 * used for the table entry and for the two time columns.
 */
package com.altarex.aspi.common.consts.table;

public enum InvitationCodeApplyTableConsts {
    TABLE_NAME("invitation_code_apply",0),
    FIELD_ID("id",64),
    /**
     * mobile allows 11 characters here, while UserTableConsts allows 15 for its mobile column.
     */
    FIELD_MOBILE("mobile",11),
    FIELE_USER_ID("user_id",64),
    FIELD_STATUS("status",12),
    FIELD_OPERATOR_ID("operator_id",64),
    FIELD_MODIFY_TIME("modify_time",0),
    FIELD_APPLY_TIME("apply_time",0),
    FIELD_MEMO("memo",4000);
    
    private String name;
    private int length;
    
    private InvitationCodeApplyTableConsts(String name, int length) {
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
