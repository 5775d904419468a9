package com.altarex.common.consts.table;

/**
 * 
 * 员工每日业绩明细记录表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className StatEmployeePerformanceItemTableConsts
 * 
 * 
 */

public enum StatEmployeePerformanceItemTableConsts {
	
	TABLE_NAME("stat_employee_performance_item",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_CAL_MONTH("cal_month",0), //年月
	/**
	 * The constant reads JOBNUMBER, but the column is emp_job_number with underscores.
	 */
	FIELD_EMP_JOBNUMBER("emp_job_number",64), //字段：员工工号
	FIELD_CONSUMPTION_ID("consumption_id",64), // 字段：消费ID
	FIELD_CONSUMPTION_TIME("consumption_time",0), //消费时间
	FIELD_TYPE("type",64), //字段：类型
	/**
	 * Both scale_basic and scale_method allow 64 here, which is wider than the 6 and 10 in
	 * PositionScaleConfigTableConsts, so any value that fits there fits here.
	 */
	FIELD_SCALE_BASIC("scale_basic",64), // 字段：提成基准
	FIELD_SCALE_METHOD("scale_method",64), //字段：提成方式
	FIELD_SCALE_NUM("scale_num",0), //字段：提成数额
	FIELD_PRACTICAL_PRICE("practical_price",0), // 字段：实际收费金额
	FIELD_PROFIT("profit",0), //利润
	FIELD_SCALE_AMOUNT("scale_amount",0), // 字段：提成金额
	FIELD_REAL_PAY_AMOUNT("real_pay_amount",0), // 字段：实付款
	FIELD_COST("cost",0), //成本
	;
	
	private String name ;
	private int length;
	
	private StatEmployeePerformanceItemTableConsts(String name,int length){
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
