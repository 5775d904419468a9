/*
 * Serializable bean for one coupon code with its price and two usage counters; the setters only
 * store values, so nothing here ties usedNum to maxNum.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 优惠券码
 */
public class CouponCode implements Serializable {

    private static final long serialVersionUID = -8674546022015400528L;

    /**
     * Equality and hashing are inherited from Object, so two instances with the same code string
     * are not equal.
     */
    private String couponCode;
    /**
     * BigDecimal keeps the price exact; null until set.
     */
    private BigDecimal price;
    private int maxNum;                   // 最多使用次数
    private int usedNum;                  // 已使用次数

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

}
