package com.altarex.common.consts.table;

/**
 * 
 * 转赠记录表
 * 
 * <p>
 * 
 * @prjName jk2c
 * @pkgName com.altarex.common.consts.table
 * @className ShareDiscountCouponLogTableConsts
 * 
 * 
 */

public enum ShareDiscountCouponLogTableConsts {

	/**
	 * The first entry carries the table name share_discount_coupon_log rather than a column, with
	 * length 0.
	 */
	ABLE_NAME("share_discount_coupon_log",0),//表名
	FIELD_ID("id",64), //字段：ID
	FIELD_DISCOUNT_COUPON_ID("discount_coupon_id",64), //优惠券ID
	FIELD_SHARE_INFO_ID("share_info_id",64), //分享ID
	FIELD_CUSTOMER_ID("customer_id",64), //客户ID
	FIELD_TYPE("type",5), //操作类型
	FIELD_MEMO("memo",512), // 字段：备注
	FIELD_CREATER("creater",64), //字段：创建者
	FIELD_CREATE_TIME("create_time",0), //字段：创建时间
	FIELD_MODIFIER("modifier",64), // 字段：修改者
	FIELD_MODIFY_TIME("modify_time",0), //字段：修改时间
	;
	/**
	 * These are set once in the constructor and never reassigned in this enum.
	 */
	private String name;
	private int length;
	
	private ShareDiscountCouponLogTableConsts(String name,int length){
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
