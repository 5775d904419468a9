/*
 * Names the wallet_consumption_record table and its columns as enum constants; each stores its
 * column string for getFieldName and a length for getLength.
 */
package com.altarex.common.consts.table;

public enum WalletConsumptionRecordTableConsts {
	TABLE_NAME("wallet_consumption_record"),
	
	FIELD_ID("id", 64),
	/**
	 * FIELD_AMOUNT, like FIELD_PRESENT_AMOUNT and FIELD_DISCOUNT_DEFAULT_SUPPLEMENT, has no length
	 * and reports 0.
	 */
	FIELD_AMOUNT("amount"),
	FIELD_CONSUMPTION_NUM("consumption_num", 64),
	FIELD_CREATE_TIME("create_time"),
	FIELD_CREATER("creater", 64),
	FIELD_CUSTOMER_ID("customer_id", 64),
	FIELD_JOB_NUMBER("job_number"),
	/**
	 * FIELD_TYPE has length 11, while the id-like columns such as FIELD_CARD_ID use 64.
	 */
	FIELD_TYPE("type", 11),
	FIELD_CARD_ID("card_id",64),
	FIELD_CUSTOMER_DISCOUNT_CONFIG_ID("customer_discount_config_id",64),
	FIELD_DISCOUNT_DEFAULT_SUPPLEMENT("discount_default_supplement"),
	FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee",64),
	FIELD_BEFORE_UPGRADE_DISCOUNT_ID("before_upgrade_discount_id",64),
	FIELD_PRESENT_AMOUNT("present_amount");
	
	private String name;
	private int length;

	WalletConsumptionRecordTableConsts(String name) {
		this.name = name;
	}

	WalletConsumptionRecordTableConsts(String name, int length) {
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
