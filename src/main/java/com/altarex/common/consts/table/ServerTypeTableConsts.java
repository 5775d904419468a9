package com.altarex.common.consts.table;

/**
 * 
 * 服务项目类型表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className ServerTypeTableConsts
 * 
 * 
 */

public enum ServerTypeTableConsts {
	
	/**
	 * This has the same column set as ProductTypeTableConsts, but is_allow_del is given length 0
	 * here rather than 1.
	 */
	TABLE_NAME("server_type",0),//表名
	FIELD_CODE("code",64), //字段：编码
	FIELD_NAME("name",64), //字段：名称
	FIELD_PROFESSION("profession",12), // 字段：职业
	FIELD_RECORD_STATE("record_state",8), // 字段：数据状态
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_MODIFY_TIME("modify_time",0), //字段：修改时间
	FIELD_MODIFIER("modifier",64), // 字段：修改者
	FIELD_IS_ALLOW_DEL("is_allow_del",0), //字段：是否允许删除
	;
	
	private String name ;
	private int length;
	
	private ServerTypeTableConsts(String name,int length){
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
