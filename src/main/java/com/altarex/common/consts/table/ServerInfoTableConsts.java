/*
 * Holds the server_info table name and column names as enum constants, each read through
 * getFieldName, with getLength giving the size or 0.
 */
package com.altarex.common.consts.table;

public enum ServerInfoTableConsts {
	TABLE_NAME("server_info"),FIELD_MODIFIER("modifier", 64), FIELD_MODIFY_TIME("modify_time"), 
	FIELD_CREATER("creater", 64), FIELD_CREATE_TIME("create_time"), 
	FIELD_RECORD_STATE("record_state", 8), FIELD_SELL_PRICE("sell_price"), 
	/**
	 * FIELD_MEMO and FIELD_COST use the one-argument constructor, so both report length 0.
	 */
	FIELD_MEMO("memo"), FIELD_COST("cost"), 
	FIELD_SERVER_TYPE_CODE("server_type_code", 64), 
	FIELD_SERVER_NUM("server_num", 64), FIELD_NAME("name", 64), FIELD_ESTIMATE_TIME("estimate_time"), 
	FIELD_INTRODUCTION("introduction", 512), FIELD_SERVER_IMG("server_img", 64),FIELD_SHOW_IN_WECHAT("show_in_wechat", 1);
	private String name;
	private int length;

	ServerInfoTableConsts(String name) {
		this.name = name;
	}

	ServerInfoTableConsts(String name, int length) {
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
