/*
 * Gives the discount_group_record table and its columns as enum constants, each pairing a database
 * name with an integer length read through getFieldName and getLength.
 */
package com.altarex.common.consts.table;

public enum DiscountGroupRecordTableConsts {

	/**
	 * 优惠套餐消费表
	 */
	TABLE_NAME("discount_group_record", 0),
	/**
	 * ID
	 */
	FIELD_ID("id", 64),
	/**
	 * 消费单号
	 */
	FIELD_CONSUMPTION_NUM("consumption_num", 64),
	/**
	 * 优惠套餐ID
	 */
	FIELD_DISCOUNT_GROUP_ID("discount_group_id", 64),
	/**
	 * 优惠套餐名称
	 */
	FIELD_DISCOUNT_GROUP_NAME("discount_group_name", 64),
	/**
	 * 会员ID
	 */
	FIELD_CUSTOMER_ID("customer_id", 64),
	/**
	 * 购买数量
	 */
	FIELD_COUNT("count", 11),
	/**
	 * 原价
	 */
	FIELD_SELL_PRICE("sell_price", 0),
	/**
	 * 优惠价
	 */
	FIELD_PRACTICAL_PRICE("practical_price", 0),
	/**
	 * 是否支付
	 */
	FIELD_IS_PAYMENT("is_payment", 1),
	/**
	 * 创建者
	 */
	FIELD_CREATER("creater", 64),
	/**
	 * 创建时间
	 */
	FIELD_CREATE_TIME("create_time", 0);

	private String name;
	private int length;


	DiscountGroupRecordTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}

	/**
	 * For TABLE_NAME this returns the table name itself, so one accessor serves both table and
	 * column lookups.
	 */
	public String getFieldName() {
		return this.name;
	}

	public int getLength() {
		return this.length;
	}
}
