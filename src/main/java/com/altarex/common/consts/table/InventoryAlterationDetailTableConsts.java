package com.altarex.common.consts.table;

/**
 * <pre>
 * Description: 库存修改明细
 *    
 * </pre>
 *
 */
public enum InventoryAlterationDetailTableConsts {
	
	// 表名
	TABLE_NAME("inventory_alteration_detail", 0),
	
	// id
	FIELD_ID ("id", 64),
	
	// 大单号
	FIELD_RECEIPTS_NUM ("receipts_num", 64),
	
	// 商品库存信息ID
	FIELD_INVENTORY_ID ("inventory_id", 64),
	
	// 数量
	FIELD_NUMBER ("number", 0),
	
	// 进货价格
	FIELD_PRUCHASE_PRICE ("purchase_price", 0),
	
	// 过期时间
	FIELD_PAST_DUE_TIME ("past_due_time", 0),
	
	// 修改原因
	FIELD_REASON ("reason", 128),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64),
	
	// 修改人
	FIELD_MODIFIER ("modifier", 64);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	InventoryAlterationDetailTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * FIELD_PRUCHASE_PRICE returns "purchase_price"; for TABLE_NAME the result is the table name
	 * "inventory_alteration_detail".
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * The quantity, price and time columns declare 0, the id columns 64 and FIELD_REASON 128.
	 */
	public int getLength() {
		return this.length;
	}
	
	
}
