package com.altarex.common.consts.table;

/**
 * 
 * 智能排单,预约记录排序日志表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className OrderBrandLogTableConsts
 * 
 * 
 */

public enum OrderBrandLogTableConsts {

	TABLE_NAME("order_brand_log",0),//表名
	FIELD_ID("id",64),
	FIELD_ORDER_BRAND_CATEGORY_ID("order_brand_category_id",64),//排序员工的品类ID
	/**
	 * 12 fits the longest listed move value, buttom, at 6 characters.
	 */
	FIELD_MOVE_TYPE("move_type",12),//移动类型  置顶top 置后buttom 上移up 下移down
	FIELD_ORIGINAL_EMPLOYEE_ORDER("original_employee_order",0),//移动前的排序号
	/**
	 * The constant is spelled OEDER, and the column is new_employee_order.
	 */
	FIELD_NEW_EMPLOYEE_OEDER("new_employee_order",0),//移动后的排序号
	FIELD_CREATE_TIME("create_time",0), //创建时间
	FIELD_CREATER("creater",64), //创建者
	;
	
	private String name ;
	private int length;
	
	private OrderBrandLogTableConsts(String name,int length){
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
