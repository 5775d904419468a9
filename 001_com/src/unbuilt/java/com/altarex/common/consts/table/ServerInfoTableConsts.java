package com.altarex.common.consts.table;

/**
 * 
 * 服务项目表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className ServerInfoTableConsts
 * 
 * 
 */

public enum ServerInfoTableConsts {
	
	/**
	 * The audit columns are listed first. Declaration order fixes ordinal() and values(), so
	 * reordering changes any code that relies on them.
	 */
	TABLE_NAME("server_info",0),//表名
	FIELD_MODIFIER("modifier",64), //字段：修改者
	FIELD_MODIFY_TIME("modify_time",0), // 字段：修改时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	FIELD_RECORD_STATE("record_state",8), // 字段：数据状态
	FIELD_SELL_PRICE("sell_price",0), // 字段：销售价格
	FIELD_MEMO("memo",0), //字段：备注
	FIELD_COST("cost",0), //字段：成本
	FIELD_SERVER_TYPE_CODE("server_type_code",64), //字段：类别
	FIELD_SERVER_NUM("server_num",64), //项目编号
	FIELD_NAME("name",64), //字段：名称
	FIELD_ESTIMATE_TIME("estimate_time",0), //字段：预计时长
	/**
	 * introduction allows 512 characters, the widest length in this enum, while memo carries 0.
	 */
	FIELD_INTRODUCTION("introduction",512), // 字段：服务项目说明
	FIELD_SERVER_IMG("server_img",64), //字段：项目图片
	;
	
	private String name ;
	private int length;
	
	private ServerInfoTableConsts(String name,int length){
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
