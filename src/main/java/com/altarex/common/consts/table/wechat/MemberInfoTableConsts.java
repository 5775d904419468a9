/*
 * Maps the member_info table and its columns to a column name and a paired length value, which
 * getFieldName and getLength return unchanged. For example, FIELD_MOBILE gives "mobile" and 15,
 * and FIELD_GENDER gives "gender" and 2.
 */
package com.altarex.common.consts.table.wechat;

/**
* 功能介绍：微信小程序端会员表常量
* @Filename: MemberInfoTableConsts.java
*/
public enum MemberInfoTableConsts {
	
	TABLE_NAME("member_info",0),													//表名
	
	FIELD_ID("id", 64), 															//会员id
	FIELD_UID("uid", 64), 															//会员小程序的唯一标识
	FIELD_OPEN_ID("open_id", 64), 													//微信开放平台的开放id
	FIELD_UNION_ID("union_id", 64),													//微信开放平台的统一id
	FIELD_MOBILE("mobile", 15), 													//会员手机号码
	FIELD_NICK_NAME("nick_name", 64), 												//会员昵称
	FIELD_GENDER("gender", 2);														//会员性别
	
	private String name;
	private int length;

	/**
	 * Only TABLE_NAME carries a length of 0 here. Every column constant has a positive value.
	 */
	MemberInfoTableConsts(String name, int length){
		this.name = name;
		this.length = length;
	}
	
	public String getFieldName() {
		return name;
	}
	
	public int getLength() {
		return length;
	}
}
