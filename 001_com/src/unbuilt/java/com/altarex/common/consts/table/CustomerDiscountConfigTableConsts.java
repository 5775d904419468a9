/*
 * Maps each column of the customer_discount_config table to its name string and a length, with
 * TABLE_NAME carrying the table name itself and length 0. Each constant passes both values to the
 * constructor, and callers read them back through getFieldName and getLength.
 */
package com.altarex.common.consts.table;

/**
 * Column strings are returned exactly as declared, so a caller building SQL depends on the literal
 * (FIELD_STROED_VALUE yields "stroed_value"), not on the constant name.
 */
public enum CustomerDiscountConfigTableConsts {

	// 表名
	TABLE_NAME("customer_discount_config", 0),
	// 主键
	FIELD_ID ("id", 64),
	// 顾客id
	FIELD_CUSTOMER_ID ("customer_id", 64),
	// 会员卡id
	FIELD_MEMBER_CARD_ID ("member_card_id", 64),
	// 优惠券id
	FIELD_DISCOUNT_COUPON_ID ("discount_coupon_id", 64),
	// 名称或者会员级别
	FIELD_NAME ("name", 64),
	// 有效期
	FIELD_TIME_LIMIT ("time_limit", 0),
	// 可用次数
	FIELD_NUMBER ("number", 0),
	// 折扣
	FIELD_DISCOUNT ("discount", 0),
	// 抵扣金额或者抵扣充金额
	FIELD_ABATEMENT ("abatement", 0),
	// 到账时间
	FIELD_ARRIVAL_TIME ("arrival_time", 0),
	// 可消费金额
	FIELD_CONSUMPTION_PRICE ("consumption_price", 0),
	// 所属项目ID(服务项目，商品，疗法),顾客折扣配置类型为1表示组合服务项目,类型为2表示商品,类型为6表示疗法
	FIELD_SERVER_NUM ("server_num", 0),
	// 疗法类型，顾客折扣配置类型为6时，表示疗法类型
	FIELD_INVENTORY_ID ("inventory_id", 0),
	// 优惠说明
	FIELD_MEMO ("memo", 512),
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	// 创建人
	FIELD_CREATER ("creater", 64),
	// 是否储值
	FIELD_IS_PAYMENT ("is_payment", 0),
	// 消费单号
	FIELD_CONSUMPTION_NUM ("consumption_num", 64),
	// 售价
	FIELD_SELL_PRICE ("sell_price", 0),
	// 储值金额
	FIELD_STROED_VALUE ("stroed_value", 0),
	// 售价
	FIELD_STORED_MONEY ("stored_money", 0),
	// 最小充值金额
	FIELD_MIN_RECHARGE_MONEY ("min_recharge_money", 0),
	// 温馨提示
	FIELD_WARM_TIP ("warm_tip", 512),
	// 总次数
	FIELD_TOTAL_DEGREE ("total_degree", 0),
	// 是否是分享优惠券，1表示是分享优惠券，2表示智能发券产生的优惠券
	FIELD_IS_SHARE_COUPON ("is_share_coupon", 0),
	// 领取该优惠券的客户id
	FIELD_SHARE_CUSTOMER_ID ("share_customer_id", 64);
	
	// 字段名称
	private String name;
	// 字段长度
	private int length;
	
	// 构造函数
	CustomerDiscountConfigTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * For TABLE_NAME this yields the table name rather than a column, so a loop over values() that
	 * collects columns has to skip that entry.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	public int getLength() {
		return this.length;
	}
}
