package com.altarex.common.consts.table;

/**
 * 品牌定义信息表常量
 * 
 *
 */
public enum BrandTableConsts {
	
	// 表名
	TABLE_NAME("brand", 0),
	
	// 品牌定义ID
	FIELD_CODE ("code", 64),
	
	// 品牌定义名称
	FIELD_NAME ("name", 64),
	
	// 业务类型：1：SPA，2：美容，3：美发
	FIELD_PROFESSION ("profession", 12),
	
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE ("record_state", 8),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64),
	
	// 修改人
	FIELD_MODIFIER ("modifier", 64),
	
	// 是否可删除信息：0不可删除 1可删除
	FIELD_IS_ALLOW_DEL ("is_allow_del", 1);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	/**
	 * 构造函数
	 * 
	 * @param name
	 * @param length
	 */
	BrandTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the database string, e.g. "is_allow_del" for FIELD_IS_ALLOW_DEL and "brand" for
	 * TABLE_NAME.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * Returns 0 for TABLE_NAME and the two time columns, which declare no length.
	 */
	public int getLength() {
		return this.length;
	}
}
