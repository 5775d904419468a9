/*
 * Declares the distributor table's columns as constants, each giving a column string and a length
 * that getFieldName and getLength return unchanged. TABLE_NAME gives the table name with length 0.
 */
package com.altarex.common.consts.table;

/**
 * Lengths range from 6 for FIELD_LOCATION to 128 for FIELD_STREET, while both phone columns use
 * 15.
 */
public enum DistributorTableConsts {
	
	// 表名
	TABLE_NAME("distributor", 0),
	
	// id
	FIELD_ID ("id", 64),
	
	// 联系人
	FIELD_CONTACTS ("contacts", 64),
	
	// 联系电话
	FIELD_CONTACTS_PHONE ("contacts_phone", 15),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64),
	
	// 备注
	FIELD_MEMO ("memo", 0),
	
	// 修改人
	FIELD_MODIFIER ("modifier", 64),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	
	// 供应商名称
	FIELD_DISTRIBUTOR_NAME ("distributor_name", 64),
	
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE ("record_state", 8),
	
	// 座机
	FIELD_TELEPHONE ("telephone", 15),
	
	// 银行账号
	FIELD_BANK_ACCOUNT ("bank_account", 64),
	
	// 存款开户行
	FIELD_BAND_OF_DEPOSIT ("band_of_deposit", 64),
	
	// 所属区域
	FIELD_LOCATION ("location", 6),
	
	// 详细地址
	FIELD_STREET ("street", 128);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	DistributorTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the literal column string, for example "band_of_deposit" for FIELD_BAND_OF_DEPOSIT.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	public int getLength() {
		return this.length;
	}
	
}
