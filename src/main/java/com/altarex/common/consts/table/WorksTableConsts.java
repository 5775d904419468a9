/*
 * Maps the works table and each of its columns to a database name and a length value. Every
 * constant is built once by the private constructor, and getFieldName and getLength only read the
 * stored pair.
 */
package com.altarex.common.consts.table;

/**
 * 作品集表
 * 
 *
 */
public enum WorksTableConsts {

	/**
	 * The table name is listed with the columns, so iterating values() includes it.
	 */
	TABLE_NAME("works",0),
	FIELD_WORKS_NUMBER("works_number",64),
	FIELD_WORKS_NAME("works_name",64),
	FIELD_SUITABILITY_SERVER_NUM("suitability_server_num",512),
	FIELD_SUITABILITY_JOB_NUM("suitability_job_num",512),
	FIELD_WORKS_IMG("works_img",64),                                         //作品集图片
	FIELD_INTRODUCTION("introduction",512),                                         //简介
	/**
	 * The sort order and is_show columns carry the small lengths 11 and 1, unlike the 64 and 512
	 * of text columns.
	 */
	FIELD_SORT_ORDER("sort_order",11),                                         //排序
	FIELD_RECORD_STATE("record_state",8),                                         
	FIELD_IS_SHOW("is_show",1),                                         
	FIELD_CREATE("creater",64),
	FIELD_CREATE_TIME("creater_time",0),
	FIELD_MODIFIER("modifier",64),                                         
	FIELD_MODIFY_TIME("modify_time",0);                                         

	private String name;
	private int length;
	
	private WorksTableConsts(String name,int length) {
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
