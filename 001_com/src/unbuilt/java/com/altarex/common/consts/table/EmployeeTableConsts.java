package com.altarex.common.consts.table;

/**
 * 员工基本信息表
 * 
 *
 */
public enum EmployeeTableConsts {
	
	// 表名
	TABLE_NAME("employee", 0),
	
	// 工号
	FIELD_JOB_NUMBER("job_number", 64),
	
	// 基本工资
	FIELD_BASIC_SALARY("basic_salary", 0),
	
	// 创建时间
	FIELD_CREATE_TIME("create_time", 0),
	
	// 创建人
	FIELD_CREATER("creater", 64),
	
	// 邮箱
	FIELD_EMAIL("email", 64),
	
	// 入职时间
	FIELD_ENTRY_TIME("entry_time", 0),
	
	// 性别:1:男;2:女
	FIELD_GENDER("gender", 11),
	
	// 级别:     10:员工；20:副；  21：普通店长；22：值班店长；   30：经理
	FIELD_LEVEL("level", 10),
	
	// 备注
	FIELD_MEMO("memo", 0),
	
	// 移动电话
	FIELD_MOBILE("mobile", 15),
	
	// 修改人
	FIELD_MODIFIER("modifier", 64),
	
	// 修改时间
	FIELD_MODIFY_TIME("modify_time", 0),
	
	// 姓名
	FIELD_NAME("name", 64),
	
	// 岗位Id
	FIELD_PISITION_ID("position_id", 64),
	
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE("record_state", 8),
	
	// 工资类型:1:日工；2:月工
	FIELD_SALARY_TYPE("salary_type", 16),
	
	// 微信
	FIELD_WECHAT("wechat", 64),
	
	// 工作年限
	FIELD_WORK_YEAR_NUM("work_year_num", 0),
	
	// 工作状态:1:在职；11：请假；21：休假中；；22：休息打卡中；23：技师下班打卡（休息打卡成功）；24：休息中
	FIELD_WORK_STATE("work_state", 8),
	
	// 头像id
	FIELD_HEAD_PORTRAIT_ID("head_portrait_id", 64),
	
	// 工种
	FIELD_JOB("job", 64),
	
	// 技师介绍
	FIELD_INTRODUCTION("introduction", 512),

	// 特殊业务信息
	FIELD_SPECIAL_BUSINE_ES("special_busine_es", 64);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	EmployeeTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * FIELD_PISITION_ID returns "position_id" and FIELD_SPECIAL_BUSINE_ES returns
	 * "special_busine_es"; the column string comes only from this method.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * Code columns declare differing lengths: FIELD_GENDER 11, FIELD_LEVEL 10, FIELD_SALARY_TYPE
	 * 16 and FIELD_WORK_STATE 8. The money, time and memo columns declare 0.
	 */
	public int getLength() {
		return this.length;
	}

}
