/*
 * Lists the unit table and its columns with a length each. getFieldName gives the column string
 * and getLength the number stored for it.
 */
package com.altarex.common.consts.table;

/**
 * 
 *  单位表常量
 * <p>
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className UnitTableConsts
 * 
 *
 */

public enum UnitTableConsts {
	
	TABLE_NAME("unit",0),
	FIELD_CODE("code",64),
	FIELD_NAME("name",64),
	FIELD_RECORD_STATE("record_state",8),
	FIELD_CREATE_TIME("create_time",0),
	FIELD_MODIFY_TIME("modify_time",0),
	FIELD_CREATER("creater",64),
	FIELD_MODIFIER("modifier",64),
	/**
	 * is_allow_del is the only entry in this enum with length 1.
	 */
	FIELD_IS_ALLOW_DEL("is_allow_del",1),
	;

	private String name;
	private int length; 
	
	private UnitTableConsts (String name,int length) {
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
