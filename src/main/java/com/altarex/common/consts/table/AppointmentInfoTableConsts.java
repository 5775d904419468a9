package com.altarex.common.consts.table;

/**
 * Maps each column of appointment_info to its column name and length. TABLE_NAME is one of the
 * constants; it holds the table name itself, with length 0.
 */
public enum AppointmentInfoTableConsts {
	
	// 表名
	TABLE_NAME("appointment_info", 0),
	
	// id
	FIELD_ID ("id", 64),
	
	// 顾客id
	FIELD_CUSTOMER_ID ("customer_id", 64),
	
	// 预计开始时间
	FIELD_ESTIMATE_START_TIME ("estimate_start_time", 0),
	
	// 预计结束时间
	FIELD_ESTIMATE_END_TIME ("estimate_end_time", 0),
	
	// 预约状态
	FIELD_STATUS ("status", 64),
	
	// 备注
	FIELD_MEMO ("memo", 512),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64),
	
	// 修改人
	FIELD_MODIFIER ("modifier", 64),
	
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE ("record_state", 8),
	
	// 顾客姓名
	FIELD_CUSTOMER_NAME ("customer_name", 64),
	
	// 顾客电话
	FIELD_CUSTOMER_MOBILE ("customer_mobile", 15),
	
	// 是否调钟：0否，1是
	FIELD_ADJUST_TECHNICIAN ("adjust_technician", 1),
	
	// 调钟时间：用于手动设置排队当前时间
	FIELD_ADJUST_TIME ("adjust_time", 1),
	
	// 预约来源：1、客户在线预约;2、员工协助预约
	FIELD_APPOINTMENT_SOURCE ("appointment_source", 64),
	
	// 客户备注
	FIELD_USER_MEMO ("user_memo", 512),
	
	// 取消原因
	FIELD_CANCELED_REASON ("canceled_reason", 512);
	
	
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
	AppointmentInfoTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * For TABLE_NAME this returns the table name, not a column. The built-in name() would instead
	 * give the constant's own name, such as "FIELD_ID".
	 */
	public String getFieldName() {
		return this.name;
	}
	
	public int getLength() {
		return this.length;
	}
}
