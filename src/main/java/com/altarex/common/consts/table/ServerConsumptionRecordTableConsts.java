/*
 * Maps the server_consumption_record table and its columns to enum constants that expose the
 * column string through getFieldName and its size through getLength.
 */
package com.altarex.common.consts.table;

public enum ServerConsumptionRecordTableConsts {
	TABLE_NAME("server_consumption_record"), FIELD_ID("id", 64), FIELD_CONSUMPTION_NUM(
			"consumption_num", 64), FIELD_SERVER_NUM("server_num", 64), 
			FIELD_CREATE_TIME("create_time"), FIELD_CREATER("creater", 64),
	FIELD_CUSTOMER_ID("customer_id", 64), 
	FIELD_DISCOUNT("discount"), FIELD_DISCOUNT_COUPON_ID(
			"discount_coupon_id", 64), FIELD_JOB_NUMBER("job_number"), 
	FIELD_MODIFIER("modifier", 64), FIELD_MODIFY_TIME("modify_time"), 
	/**
	 * FIELD_PRATICAL_PRICE returns practical_price, because the stored string, not the constant
	 * name, is the column text.
	 */
	FIELD_NUMBER("number", 11), FIELD_PRATICAL_PRICE("practical_price"), 
	FIELD_SELL_PRICE("sell_price"), FIELD_SHOULD_PRICE("should_price"), 
	/**
	 * FIELD_MEMO has the largest length in this enum, 4000; FIELD_JOB_NUMBER above has none and
	 * reports 0.
	 */
	FIELD_COST("cost"), FIELD_MEMO("memo", 4000),FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee", 64),
	FIELD_USE_CASH_AMOUNT("use_cash_amount"),FIELD_USE_PRESENT_AMOUNT("use_present_amount");

	private String name;
	private int length;

	ServerConsumptionRecordTableConsts(String name) {
		this.name = name;
	}

	ServerConsumptionRecordTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}

	public String getFieldName() {
		return name;
	}

	public int getLength() {
		return this.length;
	}

}
