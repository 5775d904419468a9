/*
 * Maps each column of the take_out_product_record table to its name and a length, with TABLE_NAME
 * carrying the table name itself. Callers read the string through getFieldName and the number
 * through getLength.
 */
package com.altarex.common.consts.table;

/**
 * 
 *  消费产品记录表
 * <p>
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className TakeOutProductRecordTableConsts
 * 
 *
 */

public enum TakeOutProductRecordTableConsts {
	/**
	 * TABLE_NAME is a constant of the same enum as the columns, so iterating values() yields the
	 * table name first, followed by every column.
	 */
	TABLE_NAME("take_out_product_record",0),
	FIELD_ID("id",64),
	FIELD_CONSUMPTION_NUM("consumption_num",64),
	FIELD_INVENTORY_ID("inventory_id",64),
	FIELD_DISCOUNT_COUPON_ID( "discount_coupon_id",64),
	FIELD_CUSTOMER_ID( "customer_id",64),
	FIELD_NUMBER("number",64),
	FIELD_PURCHASE_PRICE("purchase_price",0),
	FIELD_SELL_PRICE("sell_price",0),
	FIELD_DISCOUNT("discount",0),
	FIELD_PRACTICAL_PRICE("practical_price",0),
	FIELD_SHOULD_PRICE("should_price",0),
	FIELD_CREATE_TIME("create_time",0),
	FIELD_CREATER("creater",64),
	FIELD_MODIFIER("modifier",64),
	FIELD_MODIFY_TIME("modify_time",0),
	FIELD_JOB_NUMBER("job_number",0),
	FIELD_DEDUCT_TYPE("deduct_type",64),
	FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee",64),
	;

	private String name;
	private int length; 
	
	private TakeOutProductRecordTableConsts (String name,int length) {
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
