/*
 * Maps the discount_group_record_item table and each of its columns to a database name and a
 * length value, both fixed by the constructor and read through the two getters.
 */
package com.altarex.common.consts.table;

/**
 * 优惠组合记录子项
 * 
 *
 */
public enum DiscountGroupRecordItemTableConsts {

	/**
	 * The table name is itself a constant here, so values() returns it along with the columns; its
	 * length is 0, like the cost, price, count and time columns.
	 */
	TABLE_NAME("discount_group_record_item",0),
	FIELD_ID("id",64),
	FIELD_DISCOUNT_GROUP_RECORD_ID("discount_group_record_id",64),
	FIELD_CUSTOMER_ID("customer_id",64),
	FIELD_CONSUMPTION_NUM("consumption_num",64),
	FIELD_ITEM_ID("item_id",64),
	FIELD_PROJECT_TYPE("project_type",64),
	FIELD_NAME("name",64),								
	FIELD_COST("cost",0),								
	FIELD_SELL_PRICE("sell_price",0),		
	FIELD_COUNT("count",0),		
	FIELD_UNIT("unit",8),
	FIELD_TOTAL_PRICE("total_price",0),
	FIELD_CREATER("creater",64),
	FIELD_CREATE_TIME("create_time",0),
	FIELD_CUSTOMER_DISCOUNT_CONFIG_ID("customer_discount_config_id",64);

	private String name;
	private int length;
	
	private DiscountGroupRecordItemTableConsts(String name,int length) {
		this.name = name;
		this.length = length;
	}

	public String getFieldName() {
		return name;
	}
	
	public int getLength(){
		return length;
	}
	
}
