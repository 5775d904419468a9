package com.altarex.common.consts.table;

/**
 * 
 * 智能排单,预约列表排序表
 * 
 * <p>
 * @prjName jk2c 
 * @pkgName com.altarex.common.consts.table
 * @className OrderBrandCategoryTableConsts
 *
 */

public enum OrderBrandCategoryTableConsts {

	/**
	 * Each entry maps a constant to a column and a length. 0 marks entries given no length,
	 * including TABLE_NAME.
	 */
	TABLE_NAME ("order_brand_category",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_CATEGORY_NAME("category_name",64), //品类名
	FIELD_SUB_CATEGORY_NAME("sub_category_name",64), //子品类名
	FIELD_RECORD_STATE("record_state",8), //数据状态
	FIELD_CREATE_TIME("create_time",0), //创建时间
	FIELD_MODIFY_TIME("modify_time",0), //修改时间
	FIELD_CREATER("creater",64), //创建者
	FIELD_MODIFIER("modifier",64), //修改者
	;

	private String name ;
	private int length;
	
	private OrderBrandCategoryTableConsts(String name,int length){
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
