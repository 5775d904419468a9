/*
 * Describes the discount_coupon_share_regulation table as constants pairing column names with
 * lengths, read back through getFieldName and getLength. TABLE_NAME carries the table name with
 * length 0.
 */
package com.altarex.common.consts.table;

/**
 * 分享规则表
 * 
 *
 */
public enum DiscountCouponShareRegulationTableConsts {

	// 表名
	TABLE_NAME("discount_coupon_share_regulation", 0),
	
	// 主键
	FIELD_ID ("id", 64),
	
	// 优惠券id
	FIELD_DISCOUNT_COUPON_ID ("discount_coupon_id", 64),
	
	// 每个人领取最大次数
	FIELD_GET_MAX_NUM ("get_max_num", 11),
	
	// 剩余数量
	FIELD_SURPLUS_NUM ("surplus_num", 11),
	
	// 分享人获得的优惠券id
	FIELD_GET_AFTER_DISCOUNT_COUPON_ID ("get_after_discount_coupon_id", 64),
	
	// 领取人使用时会赠送的红包id
	FIELD_USE_AFTER_DISCOUNT_COUPON_ID ("use_after_discount_coupon_id", 64),
	
	// 创建人id
	FIELD_CREATER ("creater", 64),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 修改人id
	FIELD_MODIFIER ("modifier", 64),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0);
	
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	DiscountCouponShareRegulationTableConsts(String name, int length) {
		// Both values are assigned only here, so each constant's column and length stay fixed
		// after enum initialisation.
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
