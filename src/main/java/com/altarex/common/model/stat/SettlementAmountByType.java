/*
 * Splits settlement amounts into three separate totals: services, take-out products and discounted
 * recharges. No overall total is computed here, so callers add the three getters themselves.
 */
package com.altarex.common.model.stat;

import java.io.Serializable;

/**
 * 按类型统计消费结算金额
 */
public class SettlementAmountByType implements Serializable {

    private static final long serialVersionUID = 7153493909295285087L;
    
    /** 服务金额 */
    private double serverAmount;
    
    /** 外卖商品金额 */
    private double takeOutProductAmount;
    
    /** 折扣充值金额 */
    private double discountRechargeAmount;

    /**
     * Primitive double fields default to 0.0, so a category with no settlements reads as zero
     * rather than null.
     */
    public double getServerAmount() {
        return serverAmount;
    }

    public void setServerAmount(double serverAmount) {
        this.serverAmount = serverAmount;
    }

    public double getTakeOutProductAmount() {
        return takeOutProductAmount;
    }

    public void setTakeOutProductAmount(double takeOutProductAmount) {
        this.takeOutProductAmount = takeOutProductAmount;
    }

    public double getDiscountRechargeAmount() {
        return discountRechargeAmount;
    }

    public void setDiscountRechargeAmount(double discountRechargeAmount) {
        this.discountRechargeAmount = discountRechargeAmount;
    }
    
}
