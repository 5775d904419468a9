package com.altarex.common.consts.table;

/**
 * 
 * 	修改日志表常量
 * <P>
 * 
 * Project Name: jk2c
 * Package name: com.altarex.common.consts.table
 * Class name  :  ModifyLogTableConsts
 *
 */
public enum ModifyLogTableConsts {
	
	TABLE_NAME("modify_log",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_MODULE_ID("module_id",64), //字段：模块ID
	FIELD_SUB_MODULE_ID("sub_module_id",64), //字段：子模块ID
	FIELD_DESCRIPTION("description",0), //字段：描述
	/**
	 * The constant is spelled OPRATE but the column is operate_type, so look it up through
	 * getFieldName, never name().
	 */
	FIELD_OPRATE_TYPE("operate_type",0), // 字段：操作类型
	FIELD_OPERATE_TIME("operate_time",0), //字段：操作时间
	FIELD_OPERATOR("operator",64), //字段：操作人员
	FIELD_IP("ip",32),  //字段：客户端IP
	;
	
	
	/**
	 * These are set only by the constructor, and nothing here changes them afterwards.
	 */
	private String name ;
	private int length;
	
	private ModifyLogTableConsts(String name,int length){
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
