/*
 * Names the discount_coupon table and its columns as enum constants; each constant stores a column
 * string and, when given, a length that getLength returns.
 */
package com.altarex.common.consts.table;

public enum DiscountCouponTableConsts {
	TABLE_NAME("discount_coupon"), 
	
	FIELD_ID("id", 64), FIELD_ABATEMENT("abatement"), FIELD_ARRIVAL_TIME(
			"arrival_time"), FIELD_CONSUMPTION_PRICE("consumption_price"), 
			FIELD_CREATE_TIME("create_time"), FIELD_CREATER("creater", 64), 
			/**
			 * FIELD_MEMO is created with the one-argument constructor, so its getLength is 0,
			 * while FIELD_NAME's is 64.
			 */
			FIELD_DISCOUNT("discount"), FIELD_MEMO("memo"), FIELD_MODIFIER(
					"modifier", 64), FIELD_MODIFY_TIME("modify_time"),
	FIELD_NAME("name", 64), FIELD_NUMBER("number", 11), FIELD_RECORD_STATE(
			"record_state", 8), FIELD_TIME_LIMIT("time_limit"), 
			FIELD_INVENTORY_ID("inventory_id"), FIELD_SERVER_NUM("server_num"),
			FIELD_MIN_RECHARGE_MONEY("min_recharge_money"),FIELD_SELL_PRICE("sell_price"),
			FIELD_STORED_MONEY("stored_money"),FIELD_STROED_VALUE("stroed_value"),
			FIELD_WARM_TIP("warm_tip",512),
			
			FIELD_CAN_TRANSACTION("can_transaction"),
			FIELD_CAN_SHARE("can_share"),
			FIELD_SEND_PEOPLE_NUMBER("send_people_number",11),
	    FIELD_STATUS("status",7),FIELD_COUPON_TYPE("coupon_type",16),FIELD_GIVE_AWAY_AMOUNT("give_away_amount");

	private String name;
	private int length;

	DiscountCouponTableConsts(String name) {
		this.name = name;
	}

	/**
	 * Two-argument form used by constants that have a size, such as FIELD_STATUS with 7 or
	 * FIELD_COUPON_TYPE with 16.
	 */
	DiscountCouponTableConsts(String name, int length) {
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
