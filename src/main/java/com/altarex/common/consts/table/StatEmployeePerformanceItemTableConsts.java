/*
 * Maps the stat_employee_performance_item table and its columns to enum constants, each holding
 * the column string and an optional length read by getLength.
 */
package com.altarex.common.consts.table;

public enum StatEmployeePerformanceItemTableConsts {
	TABLE_NAME("stat_employee_performance_item"),
	
	/**
	 * FIELD_EMP_JOBNUMBER yields emp_job_number; FIELD_CAL_MONTH has no length and reports 0.
	 */
	FIELD_ID("id",64), FIELD_CAL_MONTH("cal_month"), FIELD_EMP_JOBNUMBER("emp_job_number", 64), 
	FIELD_SETTLEMENT_ID("settlement_id", 64), FIELD_CONSUMPTION_ID(
			"consumption_id", 64), FIELD_CONSUMPTION_TIME("consumption_time"),
	FIELD_TYPE("type", 64), FIELD_SCALE_BASIC("scale_basic", 64), FIELD_SCALE_METHOD("scale_method", 64), 
			/**
			 * The amount columns from FIELD_SCALE_NUM to FIELD_REAL_PAY_AMOUNT carry no length, so
			 * each reports 0.
			 */
			FIELD_SCALE_NUM("scale_num"),FIELD_PRACTICAL_PRICE("practical_price"),FIELD_PROFIT("profit"),
			FIELD_SCALE_AMOUNT("scale_amount"),FIELD_REAL_PAY_AMOUNT("real_pay_amount"),
	/**
	 * FIELD_STATUS returns consumption_status, not status, with length 19.
	 */
	FIELD_COST("cost"), FIELD_STATUS("consumption_status", 19), FIELD_CREATE_TIME("create_time"), 
	FIELD_CREATER("creater", 64), FIELD_MODIFIER("modifier",
			64), FIELD_MODIFY_TIME("modify_time");

	private String name;
	private int length;

	StatEmployeePerformanceItemTableConsts(String name) {
		this.name = name;
	}

	StatEmployeePerformanceItemTableConsts(String name, int length) {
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
