/*
 * Maps the consumption table's columns to name strings and lengths, with TABLE_NAME giving the
 * table name and length 0. Each constant stores both values through the constructor and exposes
 * them via getFieldName and getLength.
 */
package com.altarex.common.consts.table;

/**
 * 消费单表常量
 *
 */
public enum ConsumptionTableConsts {
	
	// 表名
	TABLE_NAME("consumption", 0),
	// 消费单号
	FIELD_CONSUMPTION_NUM ("consumption_num", 64),
	// 实付金额
	FIELD_ACCOUNT_PRICE ("amount_price", 0),
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	// 创建人
	FIELD_CREATER ("creater", 64),
	// 顾客Id
	FIELD_CUSTOMER_ID ("customer_id", 64),
	// 欠款金额
	FIELD_DEBT_PRICE ("debt_price", 0),
	// 优惠后金额
	FIELD_DISCOUNT_AFTER_PRICE ("discount_after_price", 0),
	// 优惠劵id
	FIELD_DISCOUNT_COUPON_ID ("discount_coupon_id", 64),
	// 修改人
	FIELD_MODIFIER ("modifier", 64),
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	// 消费单状态：0：未完成；1：已完成；
	FIELD_STATUS ("status", 19),
	// 主服务技师
	FIELD_MAIN_SERVICE_EMPLOYEE ("main_service_employee", 64),
	// 结束时间
	FIELD_END_TIME ("end_time", 0),
	// 开始时间
	FIELD_START_TIME ("start_time", 0),
	// 总价
	FIELD_TOTAL_PRICE ("total_price", 0),
	// 是否打印小票（1，打印；0，不打印）
	FIELD_PRINT_TICKET ("print_ticket", 1),
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE ("record_state", 8),
	// 已还欠款
	FIELD_REPAY_DEBT_PRICE ("repay_debt_price", 0),
	// 结算时间
	FIELD_SETTLEMENT_TIME ("settlement_time", 0),
	// 排队等待时间
	FIELD_WAITING_TIME ("waiting_time", 64);
	
	// 字段名称
	private String name;
	// 字段长度
	private int length;
	
	// 构造函数
	ConsumptionTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the declared column string, which can differ from the constant name:
	 * FIELD_ACCOUNT_PRICE yields "amount_price", so queries are built from this value, not from
	 * the constant's spelling.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * Returns the declared length, for example 64 for FIELD_WAITING_TIME and 0 for time columns
	 * such as FIELD_END_TIME.
	 */
	public int getLength() {
		return this.length;
	}
}
