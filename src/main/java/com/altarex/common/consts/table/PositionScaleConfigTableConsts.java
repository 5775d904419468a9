package com.altarex.common.consts.table;

/**
 * 
 * 策略配置表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className PositionScaleConfigTableConsts
 * 
 * 
 */

public enum PositionScaleConfigTableConsts {
	
	TABLE_NAME("position_scale_config",0),//表名
	/**
	 * The column is consumptionId in camel case, unlike the snake_case names around it, and
	 * getFieldName returns it exactly as written.
	 */
	FIELD_CONSUMPTIONID("consumptionId",64), //消费 id
	FIELD_POSITION_ID("position_id",64), //岗位ID
	FIELD_TYPE("type",16), // 策略类型
	FIELD_CREATE_TIME("create_time",0), //创建时间
	FIELD_CREATER("creater",64), //创建者
	FIELD_MAX_AMOUNT("max_amount",0), //业绩区间上限
	FIELD_MIN_AMOUNT("min_amount",0), //业绩区间下限
	FIELD_MODIFIER("modifier",64), // 修改者
	FIELD_MODIFY_TIME("modify_time",0), //修改时间
	/**
	 * scale_basic allows 6 characters here and scale_method 10, while
	 * StatEmployeePerformanceItemTableConsts gives both 64.
	 */
	FIELD_SCALE_BASIC("scale_basic",6), //提成基准
	FIELD_SCALE_METHOD("scale_method",10), //提成方式
	FIELD_SCALE_NUM("scale_num",0), //提成数额
	;
	
	private String name ;
	private int length;
	
	private PositionScaleConfigTableConsts(String name,int length){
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
