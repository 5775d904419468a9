/*
 * Summarises one consumption for the WeChat client: its number, settlement time and settled
 * amount, plus the names of the consumed items and the applied coupons as plain string lists.
 */
package com.altarex.common.model.wechat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 微信端消费记录包装
 */
public class Consumption4WechatWrap implements Serializable {

    private static final long serialVersionUID = -8672125398858802780L;
    
    //消费编号
    private String consumptionNum;
    
    // 结算时间
    private Date settlementTime;
    
    // 结算金额
    private Double amountPrice;
    
    // 消费项目
    private List<String> consumptionProjects;
    
    // 优惠券
    private List<String> discountCoupons;

    public Date getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(Date settlementTime) {
        this.settlementTime = settlementTime;
    }

    /**
     * The amount is a boxed Double and is null until set; unboxing it into a double in that state
     * throws NullPointerException.
     */
    public Double getAmountPrice() {
        return amountPrice;
    }

    public void setAmountPrice(Double amountPrice) {
        this.amountPrice = amountPrice;
    }

    /**
     * Returns the stored list itself, or null if it was never set; a caller that changes the list
     * also changes this object's state.
     */
    public List<String> getConsumptionProjects() {
        return consumptionProjects;
    }

    public void setConsumptionProjects(List<String> consumptionProjects) {
        this.consumptionProjects = consumptionProjects;
    }

    public List<String> getDiscountCoupons() {
        return discountCoupons;
    }

    public void setDiscountCoupons(List<String> discountCoupons) {
        this.discountCoupons = discountCoupons;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }
    
}
