package com.altarex.shop.common.enums;

/**
 * 消费折扣的操作类型
 *
 */
public enum OperateOfConsumptionDiscountEnum {
    /**
     * 充值时赠送金额至会员账户
     */
    addDiscount,
    /**
     * 消费时补差价
     */
    supplement,
    /**
     * 补项目
     */
    appendTimes,
    /*
     * 无意义值或不做分析时设置的默认值
     */
    noOperate
}
