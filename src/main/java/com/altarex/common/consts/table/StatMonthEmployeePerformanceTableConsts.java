/*
 * Maps the stat_month_employee_performance table and its columns to their strings and lengths,
 * which getFieldName and getLength return unchanged.
 */
package com.altarex.common.consts.table;

/**
 * 
 * 员工月业绩统计表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className StatMonthEmployeePerformanceTableConsts
 * 
 * 
 */

public enum StatMonthEmployeePerformanceTableConsts {

	TABLE_NAME("stat_month_employee_performance",0),//表名
	FIELD_ID("id",64), //字段：ID
	/**
	 * cal_month and the salary and scale amount columns carry length 0, while identifier and type
	 * columns such as emp_job_number carry 64.
	 */
	FIELD_CAL_MONTH("cal_month",0), //字段：业绩归属月
	FIELD_EMP_JOBNUMBER("emp_job_number",64), //字段：员工工号
	FIELD_POSITION_ID("position_id",64), //岗位ID
	FIELD_SALARY_TYPE("salary_type",64), //字段：薪水类型
	FIELD_BASIC_SALARY("basic_salary",0), //字段：基础工资
	FIELD_SERVER_PROJECT_SCALE("server_project_scale",0), //字段：服务项目提成
	FIELD_TAKEOUT_PRODUCT_SCALE("takeout_product_scale",0), // 字段：产品提成
	FIELD_DISCOUNT_SCALE("discount_scale",0), // 字段：折扣券提成
	FIELD_SUPPLEMENT_SCALE("supplement_scale",0), // 字段：补贴金提成
	;
	
	/**
	 * Each constant keeps its own name and length pair, and nothing changes them after
	 * construction.
	 */
	private String name ;
	private int length;
	
	private StatMonthEmployeePerformanceTableConsts(String name,int length){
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
