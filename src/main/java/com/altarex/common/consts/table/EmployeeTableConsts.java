/*
 * Lists the employee table name and its column names as enum constants, each with a length that
 * defaults to 0 when not supplied.
 */
package com.altarex.common.consts.table;

public enum EmployeeTableConsts {
	TABLE_NAME("employee"), FIELD_JOB_NUMBER("job_number", 64), 
	FIELD_BASIC_SALARY("basic_salary"), 
	FIELD_CREATE_TIME("create_time"), FIELD_CREATER("creater", 64), 
	FIELD_EMAIL("email", 64), FIELD_ENTRY_TIME("entry_time"), FIELD_GENDER(
			"gender", 11), 
	/**
	 * FIELD_MEMO carries no length here, so getLength gives 0, whereas FIELD_INTRODUCTION gives
	 * 512.
	 */
	FIELD_LEVEL("level", 10), FIELD_MEMO("memo"), 
	FIELD_MOBILE("mobile", 15), 
	FIELD_MODIFIER("modifier", 64), FIELD_MODIFY_TIME("modify_time"), 
	/**
	 * getFieldName returns the string argument, so FIELD_PISITION_ID yields position_id.
	 */
	FIELD_NAME("name", 64), FIELD_PISITION_ID("position_id", 64), 
	FIELD_RECORD_STATE("record_state", 8), 
	FIELD_SALARY_TYPE("salary_type", 16), 
	FIELD_WECHAT("wechat", 64), 
	FIELD_WORK_YEAR_NUM("work_year_num"), FIELD_WORK_STATE("work_state", 8), 
	FIELD_HEAD_PORTRAIT_ID("head_portrait_id", 64),FIELD_JOB("job", 64), FIELD_INTRODUCTION("introduction", 512)
	,FIELD_SPECIAL_BUSINE_ES("special_busine_es", 64),FIELD_SHOW_IN_WECHAT("show_in_wechat", 1);

	private String name;
	private int length;

	/**
	 * Single-argument constants such as FIELD_ENTRY_TIME keep length 0.
	 */
	EmployeeTableConsts(String name) {
		this.name = name;
	}

	EmployeeTableConsts(String name, int length) {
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
