package com.altarex.common.consts.table;

/**
 * 
 * 钱包消费记录表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className WalletConsumptionRecordTableConsts
 * 
 * 
 */

public enum WalletConsumptionRecordTableConsts {
	/**
	 * Each entry pairs a column with a length, and 0 marks those given none, such as amount and
	 * job_number. Declaration order fixes ordinal().
	 */
	TABLE_NAME("wallet_consumption_record",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_AMOUNT("amount",0), //字段：金额
	FIELD_CONSUMPTION_NUM("consumption_num",64), // 消费单据编号
	FIELD_CREATE_TIME("create_time",0), // 字段：创建时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_CUSTOMER_ID("customer_id",64), //客户ID
	FIELD_JOB_NUMBER("job_number",0), //员工工号
	FIELD_TYPE("type",11), //类型
	FIELD_CARD_ID("card_id",64), //卡ID
	FIELD_CUSTOMER_DISCOUNT_CONFIG_ID("customer_discount_config_id",64), //客户折扣配置ID
	FIELD_DISCOUNT_DEFAULT_SUPPLEMENT("discount_default_supplement",0),// 字段：优惠券赠送的补贴金
	FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee",64),// 消费的提成员工
	;
	
	
	private String name ;
	private int length;
	
	private WalletConsumptionRecordTableConsts(String name,int length){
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
