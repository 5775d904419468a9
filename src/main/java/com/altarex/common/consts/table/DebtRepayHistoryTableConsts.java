package com.altarex.common.consts.table;

/**
 * 欠款还账记录信息表
 * 
 *
 */
public enum DebtRepayHistoryTableConsts {

	// 表名
	TABLE_NAME("debt_repay_history", 0),
	// id
	FIELD_ID ("id", 64),
	// 消费单号
	FIELD_CONSUMPTION_NUM ("consumption_num", 64),
	// 还款金额
	FIELD_REPAY_PRICE ("repay_price", 0),
	// 剩余欠款金额
	FIELD_RESIDUE_PRICE ("residue_price", 0),
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	// 创建人姓名
	FIELD_CREATER ("creater", 64),
	// 会员Id
	FIELD_CUSTOMER_ID ("customer_id", 64);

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
	DebtRepayHistoryTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the column string; for TABLE_NAME it is the table name "debt_repay_history".
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * The two price columns and FIELD_CREATE_TIME declare 0.
	 */
	public int getLength() {
		return this.length;
	}
}
