/*
 * Lists the columns of appointment_server_info, each constant pairing a column name with a length
 * read back through getFieldName and getLength, and TABLE_NAME gives the table name with length 0.
 */
package com.altarex.common.consts.table;

public enum AppointmentServerInfoTableConsts {
	
	// 表名
	TABLE_NAME("appointment_server_info", 0),
	
	// id
	FIELD_ID ("id", 64),
	
	// 预约记录id
	FIELD_APPOINTMENT_ID ("appointment_id", 64),
	
	// 服务项目id
	FIELD_SERVER_NUM ("server_num", 64),
	
	// 技师id
	FIELD_JOB_NUMBER ("job_number", 64),

	// 就业类型：1、全职;2、兼职;3、临时工 
	FIELD_PROFESSION_TYPE ("profession_type", 12),
	
	// 服务类型：1：按摩，2：采耳这种
	FIELD_SERVICE_TYPE ("service_type", 64),
	
	// 点钟顺序
	FIELD_SORT_ORDER ("sort_order", 8);
	
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	/**
	 * 构造函数
	 * 
	 * @param name
	 * @param length
	 */
	AppointmentServerInfoTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * Returns the length given at construction, such as 8 for FIELD_SORT_ORDER.
	 */
	public int getLength() {
		return this.length;
	}
}
