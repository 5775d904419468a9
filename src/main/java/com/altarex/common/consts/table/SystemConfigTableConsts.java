package com.altarex.common.consts.table;

/**
 * 
 * 系统配置表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className SystemConfigTableConsts
 * 
 * 
 */

public enum SystemConfigTableConsts {
	
	TABLE_NAME("system_config",0),//表名
	FIELD_ID("id",64), //字段：ID
	/**
	 * The constants KEY and VALUE map to conf_key and conf_value. Keys allow 16 characters and
	 * values 64.
	 */
	FIELD_KEY("conf_key",16),//字段：KEY
	FIELD_VALUE("conf_value",64), //字段：VALUE
	FIELD_CREATE_TIME("create_time",0), // 字段：创建时间
	FIELD_MODIFY_TIME("modify_time",0), // 字段：修改时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_MODIFIER("modifier",64), // 字段：修改者
	;
	
	
	private String name ;
	private int length;
	
	private SystemConfigTableConsts(String name,int length){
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
