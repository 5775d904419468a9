/*
 * Lists the inventory_alteration columns, each constant pairing a column name with a length that
 * getFieldName and getLength return. TABLE_NAME yields the table name with length 0.
 */
package com.altarex.common.consts.table;

public enum InventoryAlterationTableConsts {
	
	// 表名
	TABLE_NAME("inventory_alteration", 0),
	
	// 单号
	FIELD_RECEIPTS_NUM ("receipts_num", 64),
	
	// 变更类型:1:入库；2:领用出库；3:门店报损；4:其它出库
	FIELD_RECEIPTS_TYPE ("receipts_type", 10),
	
	// 商品种类数量
	FIELD_KIND_NUM ("kind_num", 0),
	
	// 总数量
	FIELD_AMOUNT ("amount", 0),
	
	// 营销单号
	FIELD_CONSUMPTION_NUM ("consumption_num", 64),
	
	// 负责人
	FIELD_PRINCIPAL ("principal", 64),
	
	// 备注
	FIELD_MEMO ("memo", 512),
	
	// 变更时间
	FIELD_ALTERATION_TIME ("alteration_time", 0),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	InventoryAlterationTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * Returns the declared length, such as 10 for FIELD_RECEIPTS_TYPE and 512 for FIELD_MEMO.
	 */
	public int getLength() {
		return this.length;
	}
}
