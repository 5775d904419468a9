/*
 * Declares the discount_coupon table as enum constants, each pairing a column name string with a
 * length, and TABLE_NAME holds the table name with length 0. Values are fixed at construction and
 * exposed through getFieldName and getLength.
 */
package com.altarex.common.consts.table;

/**
 * Constant names and column strings do not always match: FIELD_STATUS returns "stutas" with length
 * 7, so queries must take the column from getFieldName rather than from the constant name.
 */
public enum DiscountCouponTableConsts {

	// 表名
	TABLE_NAME("discount_coupon", 0),
	
	// 优惠券id
	FIELD_ID ("id", 64),
	
	// 抵扣金额或者抵扣充金额
	FIELD_ABATEMENT ("abatement", 0),
	
	// 到账时间
	FIELD_ARRIVAL_TIME ("arrival_time", 0),
	
	// 可消费金额
	FIELD_CONSUMPTION_PRICE ("consumption_price", 0),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 创建人id
	FIELD_CREATER ("creater", 64),
	
	// 折扣
	FIELD_DISCOUNT ("discount", 0),
	
	// 优惠说明
	FIELD_MEMO ("memo", 0),
	
	// 修改人id
	FIELD_MODIFIER ("modifier", 64),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	
	// 名称(活动优惠券的活动名)或者会员级别,1表示VIP用户,2表示非VIP用户
	FIELD_NAME ("name", 64),
	
	// 可用次数
	FIELD_NUMBER ("number", 11),
	
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE ("record_state", 8),
	
	// 有效期
	FIELD_TIME_LIMIT ("time_limit", 0),
	
	// 疗法类型
	FIELD_INVENTORY_ID ("inventory_id", 0),
	
	// 服务项目id
	FIELD_SERVER_NUM ("server_num", 0),
	
	// 最低消费充值金额
	FIELD_MIN_RECHARGE_MONEY ("min_recharge_money", 0),
	
	// 售价
	FIELD_SELL_PRICE ("sell_price", 0),
	
	// 售价
	FIELD_STORED_MONEY ("stored_money", 0),
	
	// 储值金额
	FIELD_STROED_VALUE ("stroed_value", 0),
	
	// 温馨提示(会员信息 -> 会员折扣配置信息 -> 提示信息(仅非会员类型))
	FIELD_WARM_TIP ("warm_tip", 512),
	
	// 是否可转让(0表示不可转让,1表示可转让)
	FIELD_CAN_TRANSACTION ("can_transaction", 0),
	
	// 是否可分享(0表示不可分享,1表示可分享)
	FIELD_CAN_SHARE ("can_share", 0),
	
	// 可发放给多少人
	FIELD_SEND_PEOPLE_NUMBER ("send_people_number", 11),
	
	// 是否可用
	FIELD_STATUS ("stutas", 7);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	DiscountCouponTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the exact string given at construction, which for TABLE_NAME is the table name.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	public int getLength() {
		return this.length;
	}
}
