/*
 * Holds the take_out_product_record table name and its column names as enum constants, read
 * through getFieldName, with getLength giving the length, or 0 when none was given.
 */
package com.altarex.common.consts.table;

public enum TakeOutProductRecordTableConsts {
	TABLE_NAME("take_out_product_record"), FIELD_ID("id", 64), 
	FIELD_CONSUMPTION_NUM("consumption_num", 64), FIELD_INVENTORY_ID("inventory_id",
			64), FIELD_DISCOUNT_COUPON_ID("discount_coupon_id", 64), 
			/**
			 * FIELD_NUMBER is given length 64, unlike the price columns that follow, which report
			 * 0.
			 */
			FIELD_CUSTOMER_ID("customer_id", 64), FIELD_NUMBER("number", 64), 
			FIELD_PURCHASE_PRICE("purchase_price"), 
	FIELD_SELL_PRICE("sell_price"), FIELD_DISCOUNT("discount"), 
	FIELD_PRACTICAL_PRICE("practical_price"), FIELD_SHOULD_PRICE(
			"should_price"), FIELD_CREATE_TIME("create_time"), 
	FIELD_CREATER("creater", 64), FIELD_MODIFIER("modifier", 64), 
	/**
	 * FIELD_JOB_NUMBER uses the one-argument constructor, so its length is 0, while
	 * FIELD_MAIN_SERVICE_EMPLOYEE's is 64.
	 */
	FIELD_MODIFY_TIME("modify_time"), FIELD_JOB_NUMBER("job_number"),
	FIELD_DEDUCT_TYPE("deduct_type", 64),FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee", 64),
	FIELD_USE_CASH_AMOUNT("use_cash_amount"),FIELD_USE_PRESENT_AMOUNT("use_present_amount");

	private String name;
	private int length;

	TakeOutProductRecordTableConsts(String name) {
		this.name = name;
	}

	TakeOutProductRecordTableConsts(String name, int length) {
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
