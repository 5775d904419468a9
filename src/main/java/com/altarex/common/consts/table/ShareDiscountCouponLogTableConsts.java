/*
 * Names the share_discount_coupon_log table and its columns as enum constants, with getFieldName
 * returning the column string and getLength its size.
 */
package com.altarex.common.consts.table;

public enum ShareDiscountCouponLogTableConsts {
	TABLE_NAME("share_discount_coupon_log"),
	
	FIELD_ID("id", 64),
	FIELD_DISCOUNT_COUPON_ID("discount_coupon_id", 64),
	FIELD_SHARE_INFO_ID("share_info_id",64),
	FIELD_CUSTOMER_ID("customer_id",64),
	FIELD_TYPE("type",5),
	FIELD_MEMO("memo",512),
	FIELD_CREATER("creater", 64),
	/**
	 * FIELD_CREATE_TIME and FIELD_MODIFY_TIME have no length, so getLength returns 0 for them.
	 */
	FIELD_CREATE_TIME("create_time"),
	FIELD_MODIFIER("modifier",64),
	FIELD_MODIFY_TIME("modify_time");
	
	private String name;
	private int length;

	ShareDiscountCouponLogTableConsts(String name) {
		this.name = name;
	}

	ShareDiscountCouponLogTableConsts(String name, int length) {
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
