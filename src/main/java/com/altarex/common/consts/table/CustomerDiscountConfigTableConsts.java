/*
 * Maps the customer_discount_config table to enum constants. TABLE_NAME carries the table name,
 * and each FIELD_ constant carries one column name, sometimes with a length. Callers read the text
 * through getFieldName and the length through getLength; both values are fixed when the constants
 * are created.
 */
package com.altarex.common.consts.table;

public enum CustomerDiscountConfigTableConsts {
	TABLE_NAME("customer_discount_config"), FIELD_ID("id", 64), FIELD_CUSTOMER_ID(
			"customer_id", 64), FIELD_MEMBER_CARD_ID("member_card_id", 64), FIELD_DISCOUNT_COUPON_ID(
			"discount_coupon_id", 64), FIELD_NAME("name", 64), FIELD_TIME_LIMIT(
			"time_limit"), FIELD_NUMBER("number"), FIELD_DISCOUNT("discount"), 
			FIELD_ABATEMENT("abatement"), 
			FIELD_ARRIVAL_TIME("arrival_time"), FIELD_CONSUMPTION_PRICE("consumption_price"), 
			FIELD_SERVER_NUM("server_num"), FIELD_INVENTORY_ID(
			"inventory_id"), FIELD_MEMO("memo", 512), FIELD_CREATE_TIME("create_time"), 
			FIELD_CREATER("creater", 64), FIELD_IS_PAYMENT("is_payment"), 
			FIELD_CONSUMPTION_NUM("consumption_num", 64),
			FIELD_SELL_PRICE("sell_price"),FIELD_STROED_VALUE("stroed_value"),FIELD_STORED_MONEY("stored_money"),
			FIELD_MIN_RECHARGE_MONEY("min_recharge_money"),FIELD_WARM_TIP("warm_tip", 512),
			FIELD_TOTAL_DEGREE("total_degree"),FIELD_IS_SHARE_COUPON("is_share_coupon"),
			FIELD_SHARE_CUSTOMER_ID("share_customer_id", 64),FIELD_IS_USED("is_used"),
			FIELD_COUPON_TYPE("coupon_type", 16),FIELD_GIVE_AWAY_AMOUNT("give_away_amount"), FIELD_IS_VALID("is_valid"),
			FIELD_BEFORE_UPGRADE_BALANCE("before_upgrade_balance"),FIELD_CASH_BALANCE("cash_balance"),FIELD_PRESENT_BALANCE("present_balance");

	private String name;
	private int length;

	/**
	 * Used by constants given only a name, such as FIELD_TIME_LIMIT; length stays at the int
	 * default of 0, so getLength returns 0 for them.
	 */
	CustomerDiscountConfigTableConsts(String name) {
		this.name = name;
	}

	CustomerDiscountConfigTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}

	public String getFieldName() {
		return name;
	}

	/**
	 * Returns the length passed at creation, for example 512 for FIELD_MEMO and 64 for FIELD_ID;
	 * TABLE_NAME returns 0.
	 */
	public int getLength() {
		return this.length;
	}
}
