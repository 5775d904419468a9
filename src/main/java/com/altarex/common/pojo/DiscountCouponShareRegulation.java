/*
 * Describes the follow-up coupons tied to sharing one coupon: one granted after getting it and one
 * granted after using it, each held both as an object and as an id string, plus a maximum get
 * count and a remaining count. Objects and ids are set separately, so nothing here keeps an id
 * matching its object.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class DiscountCouponShareRegulation implements Serializable {

    private static final long serialVersionUID = -7515640131469886886L;

    private DiscountCoupon getAfterDiscountCoupon;
    private DiscountCoupon useAfterDiscountCoupon;
    /**
     * Boxed counts: either reads null until set, so a caller comparing them must handle null
     * before unboxing.
     */
    private Integer getMaxNum;
    private Integer surplusNum;
    private String discountCouponId;
    private String getAfterDiscountCouponId;
    private String useAfterDiscountCouponId;

    public DiscountCoupon getGetAfterDiscountCoupon() {
        return getAfterDiscountCoupon;
    }

    public void setGetAfterDiscountCoupon(DiscountCoupon getAfterDiscountCoupon) {
        this.getAfterDiscountCoupon = getAfterDiscountCoupon;
    }

    public DiscountCoupon getUseAfterDiscountCoupon() {
        return useAfterDiscountCoupon;
    }

    public void setUseAfterDiscountCoupon(DiscountCoupon useAfterDiscountCoupon) {
        this.useAfterDiscountCoupon = useAfterDiscountCoupon;
    }

    public Integer getGetMaxNum() {
        return getMaxNum;
    }

    public void setGetMaxNum(Integer getMaxNum) {
        this.getMaxNum = getMaxNum;
    }

    public Integer getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(Integer surplusNum) {
        this.surplusNum = surplusNum;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    public void setGetAfterDiscountCouponId(String getAfterDiscountCouponId) {
        this.getAfterDiscountCouponId = getAfterDiscountCouponId;
    }

    public void setUseAfterDiscountCouponId(String useAfterDiscountCouponId) {
        this.useAfterDiscountCouponId = useAfterDiscountCouponId;
    }
}
