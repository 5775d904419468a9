package com.altarex.common.consts.table;

/**
 * 基础代码表共有的列常量
 * <p>
 * Every basic code table (brand, member_label, product_type, series, unit, server_type, position)
 * names its code, name and record state columns alike, so one set of names serves them all.
 */
public enum BasicCodeDataTableConsts {

	FIELD_CODE("code", 64),
	FIELD_NAME("name", 64),
	FIELD_RECORD_STATE("record_state", 8),
	;

	private String name;
	private int length;

	private BasicCodeDataTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}

	public String getFieldName() {
		return name;
	}
}
