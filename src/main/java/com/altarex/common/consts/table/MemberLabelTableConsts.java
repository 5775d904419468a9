/*
 * Names the member_label table and its columns, each paired with a length read back through
 * getLength. The column text comes from getFieldName, not from the constant's name.
 */
package com.altarex.common.consts.table;

/**
 * 
 *  客户标签表常量
 * <p>
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className MemberLabelTableConsts
 * 
 *
 */

public enum MemberLabelTableConsts {
	TABLE_NAME("member_label",0),
	FIELD_CODE("code",64),
	FIELD_NAME("name",64),
	FIELD_LABEL_COLOR("label_color",7),
	FIELD_RECORD_STATE("record_state",8),
	FIELD_CREATE_TIME("create_time",0),
	FIELD_MODIFY_TIME("modify_time",0),
	FIELD_CREATER("creater",64),
	FIELD_MODIFIER("modifier",64),
	/**
	 * is_allow_del carries length 1 here, while PositionTableConsts and ServerTypeTableConsts give
	 * the same column 0.
	 */
	FIELD_IS_ALLOW_DEL("is_allow_del",1),
	;

	private String name;
	private int length; 
	
	private MemberLabelTableConsts (String name,int length) {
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
