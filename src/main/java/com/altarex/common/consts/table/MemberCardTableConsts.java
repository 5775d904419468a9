package com.altarex.common.consts.table;

/**
 * 
 * 会员卡表常量
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className MemberCardTableConsts
 * 
 * 
 */

public enum MemberCardTableConsts {
	
	/**
	 * Entries with length 0 record no size here, and TABLE_NAME is the table, not a column.
	 * Declaration order fixes ordinal() and the order of values().
	 */
	TABLE_NAME("member_card",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_MEMO("memo",0), //备注
	FIELD_MODIFIER("modifier",64), // 字段：修改者
	FIELD_MODIFY_TIME("modify_time",0), //字段：修改时间
	FIELD_NAME("name",64), //名称
	FIELD_SELL_PRICE("sell_price",0), //售价
	FIELD_RECORD_STATE("record_state",8), //数据状态
	FIELD_STROED_VALUE("stroed_value",0), //储值
	;
	
	private String name ;
	private int length;
	
	private MemberCardTableConsts(String name,int length){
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
