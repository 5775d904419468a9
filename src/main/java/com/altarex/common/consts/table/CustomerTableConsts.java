/*
 * Holds the customer table's name and column names as enum constants, each with an optional
 * length, read through getFieldName and getLength.
 */
package com.altarex.common.consts.table;

/**
 * 消费者常量定义
 *
 */
public enum CustomerTableConsts {
	TABLE_NAME("customer"), FIELD_ID("id", 64), FIELD_NAME("name", 64), FIELD_PRESTORE(
			"prestore"), FIELD_GENDER("gender"), FIELD_BIRTHDAY("birthday"), FIELD_MOBILE(
			"mobile", 15), FIELD_WECHAT("wechat", 64), FIELD_ADDRESS("address",
			128), FIELD_QQ("qq",15), FIELD_EMAIL("email", 64), FIELD_MEMO(
			"memo", 512), FIELD_CREATE_TIME("create_time"), FIELD_MODIFY_TIME(
			"modify_time"), FIELD_CREATER("creater", 64), FIELD_MODIFIER("modifier",
			64), FIELD_RECORD_STATE("record_state",8), FIELD_DEBT_PRICE("debt_price"), FIELD_MEMBER_CARD_4IMPOFRT("member_card_4_import",64),
			FIELD_MEMBER_LEVEL("member_level",17),FIELD_MEMBER_LABEL("member_label"),FIELD_FAMILIAR_EMPLOYEE_NUM("familiar_employee_num",64),
			/**
			 * The string passed to each constant is the column text, not the constant identifier;
			 * FIELD_CHANGED_PREPAREDMEMBER_TIME, for example, yields changed_prepareMember_time
			 * with its mixed case kept.
			 */
			FIELD_CHANGED_PREPAREDMEMBER_TIME("changed_prepareMember_time"),FIELD_CHANGED_MEMBER_TIME("changed_member_time"),
	FIELD_UNION_ID("union_id",64),FIELD_OPEN_ID("open_id",64),FIELD_EXPANSION_CUSTOMER_TYPE("expansion_customer_type",64),
	FIELD_REAL_PRESTORE_AMOUNT("real_prestore_amount"),FIELD_PRESENT_AMOUNT("present_amount");

	private String name;
	private int length;

	/**
	 * Leaves length at 0, so constants such as FIELD_BIRTHDAY or FIELD_PRESTORE report no length.
	 */
	CustomerTableConsts(String name) {
		this.name = name;
	}

	CustomerTableConsts(String name, int length) {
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
