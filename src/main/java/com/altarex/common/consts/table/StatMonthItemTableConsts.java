package com.altarex.common.consts.table;

/**
 * 
 * 月度业绩统计项表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className StatMonthItemTableConsts
 * 
 * 
 */

public enum StatMonthItemTableConsts {

	TABLE_NAME("stat_month_item",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_CAL_MONTH("cal_month",0), //统计月份
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	/**
	 * Of the three value columns, only item_int_value carries a length (11); the double and XML
	 * columns carry 0.
	 */
	FIELD_ITEM_DOUBLE_VALUE("item_double_value",0), // 字段：双精度类型值
	FIELD_ITEM_INT_VALUE("item_int_value",11), //字段：整型类型值
	FIELD_ITEM_XML_VALUE("item_xml_value",0), //字段：XML类型值
	FIELD_TYPE("type",64), //字段：类型
	;

	private String name ;
	private int length;
	
	private StatMonthItemTableConsts(String name,int length){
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
