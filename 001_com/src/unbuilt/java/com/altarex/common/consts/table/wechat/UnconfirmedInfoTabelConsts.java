/*
 * Maps the unconfirmed_info table and its columns to a column name and a paired length value,
 * which getFieldName and getLength return as declared; for example, FIELD_MOBILE gives "mobile"
 * and 15.
 */
package com.altarex.common.consts.table.wechat;

/**
* 功能介绍：微信小程序端未确定信息表常量
* @Filename: UnconfirmedInfoTabelConsts.java
*/

public enum UnconfirmedInfoTabelConsts {
	
	TABLE_NAME("unconfirmed_info",0),											//表名
	
	FIELD_ID("id", 64), 														//未确定信息id
	FIELD_MOBILE("mobile", 15), 												//联络人手机号码
	FIELD_COMPANY_ID("company_id", 64), 										//店铺id
	FIELD_CREATE_TIME("create_time", 0),										//创建时间
	FIELD_SERVER_NAME("server_name", 64),										//服务名称
	FIELD_SERVER_EMP_NAME("server_emp_name", 64),								//服务员工名称
	FIELD_TIME_RANGE("time_range", 64),											//预约时间范围
	FIELD_PAY_TYPE("pay_type", 64),												//支付类型
	FIELD_PRICE("price", 0),													//价格
	FIELD_IS_SUPPLEMENT("is_supplement", 1);									//是否补单
	
	private String name;
	private int length;

	/**
	 * Each constant's name and length are fixed at declaration and never reassigned. TABLE_NAME
	 * and the create_time and price columns carry a length of 0.
	 */
	UnconfirmedInfoTabelConsts(String name, int length){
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
