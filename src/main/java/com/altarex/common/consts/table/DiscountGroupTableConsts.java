/*
 * Lists the discount_group table name and its column names with integer lengths, so those names
 * can be used without repeating string literals.
 */
package com.altarex.common.consts.table;

public enum DiscountGroupTableConsts {

	/**
	 * 优惠套餐表
	 */
	TABLE_NAME("discount_group", 0),
	/**
	 * ID
	 */
	FIELD_ID("id", 64),
	/**
	 * 名称
	 */
	FIELD_NAME("name", 64), 
	/**
	 * 合计金额
	 */
	FIELD_TOTAL_PRICE("total_price", 0),
	/**
	 * 有效期
	 */
	FIELD_TIME_LIMIT("time_limit", 0),
	/**
	 * 修改状态
	 * 1：修改扣除
     * 2：修改增加
     * 3：修改未改变
     * 4：没有修改
	 */
	FIELD_RECORD_STATE("record_state", 8),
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
	 * Stores the literal pair given by each constant, for example "record_state" with 8 for
	 * FIELD_RECORD_STATE.
	 */
	DiscountGroupTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}

	public String getFieldName() {
		return this.name;
	}

	public int getLength() {
		return this.length;
	}
}
