/*
 * Names the inventory_check table's columns, with each constant pairing a column string and a
 * length that getFieldName and getLength return. TABLE_NAME holds the table name.
 */
package com.altarex.common.consts.table;

public enum InventoryCheckTableConsts {
	
	// 表名
	TABLE_NAME("inventory_check", 0),
	
	// 门店产品ID
	FIELD_DISTRIBUTOR_PRODUCT_ID ("distributor_product_id", 64),
	
	// 上次核查库存
	FIELD_LAST_CHECK_INVENTORY_NUM ("last_check_inventory_num", 0),
	
	// 核查时间
	FIELD_CHECK_TIME ("check_time", 0),
	
	// 系统声明剩余数量
	FIELD_CLAIM_NUM ("claim_num", 0),
	
	// 已领用未消耗数量
	FIELD_TAKEOUT_NUM ("takeOutNum", 0),
	
	// 实际核查库存
	FIELD_REALITY_CHECK_INVENTORY_NUM ("reality_check_inventory_num", 0),
	
	// 实际声明剩余数量，核查库存数量 - 已领用未消耗数量
	FIELD_REALITY_CLAIM_RESIDUE_NUM ("reality_claim_residue_num", 0),
	
	// 偏差 ， 核查库存 - 声明剩余数量（系统计算）
	FIELD_CHECK_DEVIATION ("check_deviation", 0),
	
	// 核查负责人
	FIELD_CHECK_PRINCIPAL ("check_principal", 64),
	
	// 进货数量
	FIELD_PURCHASE_NUM ("purchase_num", 0),
	
	// 退货数量
	FIELD_RTPURCHASE_NUM ("rtPurchase_num", 0),
	
	// 损耗数量
	FIELD_DAMAGED_NUM ("damaged_num", 0),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	InventoryCheckTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Column strings are not uniformly snake_case: FIELD_TAKEOUT_NUM returns "takeOutNum" and
	 * FIELD_RTPURCHASE_NUM returns "rtPurchase_num", so use this value verbatim when building
	 * queries.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * Returns 64 for the id and person columns and 0 for the count and time columns.
	 */
	public int getLength() {
		return this.length;
	}
}
