/*
 * Lists the inventory table's name and its columns as enum constants, each holding a column string
 * and an int length. getFieldName returns the string and getLength the number, and both are fixed
 * when the enum loads.
 */
package com.altarex.common.consts.table;

/**
 * 
 *  商品库存表常量
 * <p>
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className InventoryTableConsts
 * 
 *
 */

public enum InventoryTableConsts{
	TABLE_NAME("inventory",0),
	FIELD_INVENTORY_ID("inventory_id", 64 ),
	FIELD_CLAIM_NUM("claim_num", 11),
	FIELD_CREATE_TIME("create_time",0),
	FIELD_CREATER("creater",64),
	FIELD_DAMAGED_NUM("damaged_num",11),
	FIELD_DISTRIBUTOR_PRODUCT_ID("distributor_product_id",64),
	FIELD_IS_SELL_PRODUCT("is_sell_product",0),
	FIELD_MEMO("memo",512),
	FIELD_MODIFIER("modifier",64),
	FIELD_MODIFY_TIME("modify_time",0),
	FIELD_NEWEST_INVENTORY_NUM("newest_inventory_num",11),
	FIELD_PAST_DUE_TIME("past_due_time",0),
	FIELD_PRE_CHECK_NUM("pre_check_num",11),
	FIELD_PRODUCT_NAME("product_name",64),
	FIELD_PRODUCT_TYPE_CODE("product_type_code",64),
	FIELD_PURCHASE_NUM("purchase_num",0),
	/**
	 * The constant's name and its column string differ here; anything built from getFieldName uses
	 * purchase_price.
	 */
	FIELD_PURCHASE_PRICER("purchase_price",0),
	FIELD_RECORD_STATE("record_state",8),
	FIELD_RTPURCHASE_NUM("rtPurchase_num",0),
	FIELD_SELL_PRICE("sell_price",0),
	FIELD_TAKE_OUT_NUM("take_out_num",11),
	FIELD_BRAND_CODE("brand_code",64),
	FIELD_SERIES_CODE("series_code",64),
	FIELD_SPECIFICATION("specification",64),
	;

	/**
	 * Both fields are set once by the private constructor and never reassigned, so each constant's
	 * values stay fixed.
	 */
	private String name;
	private int length; 
	
	private InventoryTableConsts (String name,int length) {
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
