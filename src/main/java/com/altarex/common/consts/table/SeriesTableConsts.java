/*
 * Names the series_4mgmt table and its columns. Each constant holds the column string and a
 * length, set once in the private constructor and read back through getFieldName and getLength.
 */
package com.altarex.common.consts.table;

/**
 * 
 *  系列表常量
 * <p>
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className SeriesTableConsts
 * 
 *
 */

public enum SeriesTableConsts {
	TABLE_NAME("series_4mgmt",0),
	FIELD_CODE("code",64),
	FIELD_NAME("name",64),
	FIELD_PROFESSION("profession",12),
	FIELD_RECORD_STATE("record_state",8),
	FIELD_CREATE_TIME("create_time",0),
	FIELD_MODIFY_TIME("modify_time",0),
	FIELD_CREATER("creater",64),
	FIELD_MODIFIER("modifier",64),
	FIELD_IS_ALLOW_DEL("is_allow_del",1),
	;

	private String name;
	private int length; 
	
	/**
	 * Because the constructor is private, only the constants listed above can exist.
	 */
	private SeriesTableConsts (String name,int length) {
		this.name = name;
		this.length = length;
	}
	
	public String getFieldName(){
		return name;
	}
	
	public int getLength(){
		return length;
	}
	
}
