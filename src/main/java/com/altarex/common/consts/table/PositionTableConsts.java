package com.altarex.common.consts.table;

/**
 * 
 * 	岗位表
 * <P>
 * 
 * Project Name: jk2c
 * Package name: com.altarex.common.consts.table
 * Class name  :  PositionTableConsts
 *
 */

public enum PositionTableConsts {
	
	
	/**
	 * TABLE_NAME carries the table name position with length 0. The column entries follow, and
	 * their declaration order fixes ordinal().
	 */
	TABLE_NAME("position",0),//表名
	FIELD_CODE("code",64), //字段：编码
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_MODIFIER("modifier",64), // 字段：修改者
	FIELD_MODIFY_TIME("modify_time",0), //字段：修改时间
	FIELD_NAME("name",64), //字段：名称
	FIELD_RECORD_STATE("record_state",8), // 字段：数据状态
	FIELD_DESCRIPTION("description",128), // 字段：描述
	/**
	 * The length is 0 here, while ProductTypeTableConsts and UnitTableConsts give is_allow_del 1.
	 */
	FIELD_IS_ALLOW_DEL("is_allow_del",0), // 字段：是否允许删除   1_可以删除   0_不能删除
	;
	
	
	private String name ;
	private int length;
	
	private PositionTableConsts(String name,int length){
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
