package com.altarex.common.consts.table;

/**
 * 
 * 项目消费记录表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className ServerConsumptionRecordTableConsts
 * 
 * 
 */

public enum ServerConsumptionRecordTableConsts {
	
	TABLE_NAME("server_consumption_record",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_CONSUMPTION_NUM("consumption_num",64), //消费单号
	FIELD_SERVER_NUM("server_num",64), //服务项目编号
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_CUSTOMER_ID("customer_id",64), //客户ID
	FIELD_DISCOUNT("discount",0), //折扣
	FIELD_DISCOUNT_COUPON_ID("discount_coupon_id",64), //优惠券ID
	FIELD_JOB_NUMBER("job_number",0), //员工工号
	FIELD_MODIFIER("modifier",64), // 字段：修改者
	FIELD_MODIFY_TIME("modify_time",0), //字段：修改时间
	FIELD_NUMBER("number",11), //数量
	/**
	 * The constant is spelled PRATICAL, and the column is practical_price; look it up by
	 * getFieldName.
	 */
	FIELD_PRATICAL_PRICE("practical_price",0), //实际收费金额
	FIELD_SELL_PRICE("sell_price",0), //销售价格
	FIELD_SHOULD_PRICE("should_price",0), //应收金额
	FIELD_COST("cost",0), //成本
	/**
	 * memo allows 4000 characters here, against 512 for the memo column in InventoryTableConsts.
	 */
	FIELD_MEMO("memo",4000), //备注
	FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee",64),// 提成员工
	;
	
	private String name ;
	private int length;
	
	private ServerConsumptionRecordTableConsts(String name,int length){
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
