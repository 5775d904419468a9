/*
 * Lists the discount_coupon_share_info columns, each constant pairing a column string with a
 * length returned by getFieldName and getLength. The counter columns use 11, the id and person
 * columns 64, and the times 0.
 */
package com.altarex.common.consts.table;

/**
 * 分享资料表
 * 
 *
 */
public enum DiscountCouponShareInfoTableConsts {

	// 表名
	TABLE_NAME("discount_coupon_share_info", 0),
	
	// 主键
	FIELD_ID ("id", 64),
	
	// 优惠券id
	FIELD_DISCOUNT_COUPON_ID ("discount_coupon_id", 64),
	
	// 分享人id
	FIELD_SHARE_CUSTOMER_ID ("share_customer_id", 64),
	
	// 分享次数
	FIELD_SHARE_NUN ("share_num", 11),
	
	// 阅读次数
	FIELD_READ_NUM ("read_num", 11),
	
	// 领取次数
	FIELD_GET_NUM ("get_num", 11),
	
	// 使用次数
	FIELD_USE_NUM ("use_num", 11),
	
	// 创建人
	FIELD_CREATER ("creater", 64),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 修改人
	FIELD_MODIFIER ("modifier", 64),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0);
	
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	DiscountCouponShareInfoTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * FIELD_SHARE_NUN returns "share_num", so callers rely on this string rather than on the
	 * constant name.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	public int getLength() {
		return this.length;
	}
}
