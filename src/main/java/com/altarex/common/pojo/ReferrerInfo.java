/*
 * Serializable link between a customer, a consumption number and the customer who referred them,
 * with an optional discount coupon. Both the referrer and the coupon appear as an object and as an
 * id, and each pair is set through separate setters, so nothing here keeps them matching.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class ReferrerInfo implements Serializable {

    private static final long serialVersionUID = -5768161108985881354L;

    private String customerId;
    private String id;
    private String consumptionNum;
    private String referrerId;
    private Customer referrer;
    /**
     * Coupon object stored apart from discountCouponId; replacing one without the other leaves
     * them pointing at different coupons.
     */
    private DiscountCoupon discountCoupon;
    private String discountCouponId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public Customer getReferrer() {
        return referrer;
    }

    public void setReferrer(Customer referrer) {
        this.referrer = referrer;
    }

    public DiscountCoupon getDiscountCoupon() {
        return discountCoupon;
    }

    public void setDiscountCoupon(DiscountCoupon discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }
}
