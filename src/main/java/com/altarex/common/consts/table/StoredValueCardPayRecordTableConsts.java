/*
 * Names the stored_value_card_pay_record table and its columns, with each constant holding the
 * database name string and an integer length exposed by two getters.
 */
package com.altarex.common.consts.table;

public enum StoredValueCardPayRecordTableConsts {

    /**
     * 储值卡支付记录表
     */
	TABLE_NAME("stored_value_card_pay_record", 0),
    /**
     * ID
     */
	FIELD_ID("id", 64),
    /**
     * 消费单号
     */
	FIELD_CONSUMPTION_NUM("consumption_num", 64),
    /**
     * 卡券ID
     */
	FIELD_DISCOUNT_COUPON_ID("discount_coupon_id", 64),
    /**
     * 客户ID
     */
	FIELD_CUSTOMER_ID("customer_id", 64),
    /**
     * 使用现金金额
     */
	FIELD_USE_CASH_AMOUNT("use_cash_amount", 0),
    /**
     * 使用赠送金额
     */
	FIELD_USE_PRESENT_AMOUNT("use_present_amount", 0),
    /**
     * 创建时间
     */
	FIELD_CREATE_TIME("create_time", 0),
    /**
     * 创建者
     */
	FIELD_CREATER("creater", 64),
    /**
     * 修改者
     */
	FIELD_MODIFIER("modifier", 64),
    /**
     * 修改时间
     */
	FIELD_MODIFY_TIME("modify_time", 0);

    private String name;
    private int length;

    /**
     * Called once per constant when the enum class initialises; the private fields have no
     * setters, so each pair stays as declared.
     */
    StoredValueCardPayRecordTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getFieldName() {
        return this.name;
    }
    
    /**
     * Returns 64 for FIELD_ID, FIELD_CONSUMPTION_NUM and the other ID columns, and 0 for
     * TABLE_NAME, the amount columns and the time columns.
     */
    public int getLength() {
        return this.length;
    }
}
