/*
 * Serializable bean describing a product a coupon can be redeemed for: id, name, description,
 * category, the service days and message count it grants, and the CouponCode it belongs to. All
 * accessors store and return values as given, with no validation.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 优惠券兑换的产品
 */
public class CouponProduct implements Serializable {

    private static final long serialVersionUID = -4537996028834282756L;

    private String cproductId;
    private String cproductName;
    private String cproductDesc;
    private String cproductCategory;
    /**
     * Int fields default to 0 when never set, so a product without service days or messages reads
     * as 0 rather than null.
     */
    private int serviceDays;
    private int messageCount;
    /**
     * Holds a reference to the CouponCode object itself, so serializing this product also
     * serializes that coupon; the getter and setter pass the same instance through.
     */
    private CouponCode couponCode;

    public String getCproductId() {
        return cproductId;
    }

    public void setCproductId(String cproductId) {
        this.cproductId = cproductId;
    }

    public String getCproductName() {
        return cproductName;
    }

    public void setCproductName(String cproductName) {
        this.cproductName = cproductName;
    }

    public String getCproductDesc() {
        return cproductDesc;
    }

    public void setCproductDesc(String cproductDesc) {
        this.cproductDesc = cproductDesc;
    }

    public String getCproductCategory() {
        return cproductCategory;
    }

    public void setCproductCategory(String cproductCategory) {
        this.cproductCategory = cproductCategory;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public CouponCode getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(CouponCode couponCode) {
        this.couponCode = couponCode;
    }

}
