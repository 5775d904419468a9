/*
 * Holds a customer id and a discount coupon id as one serializable value, compared and hashed on
 * both ids together. Two instances with the same pair therefore act as the same key in hash-based
 * collections.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class CustomerDiscountConfigPK implements Serializable {
    private static final long serialVersionUID = -3039616478253005015L;

    private String customerId;
    private String discountCouponId;

    /**
     * No-argument constructor leaves both ids null; callers fill them through the setters.
     */
    public CustomerDiscountConfigPK() {
    }

    public CustomerDiscountConfigPK(String customerId, String discountCouponId) {
        this.customerId = customerId;
        this.discountCouponId = discountCouponId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    @Override
    public int hashCode() {
        // Each id's hash is folded in with multiplier 89 from seed 7. With both ids null this
        // gives 89*7 = 623, then 89*623 = 55447.
        int hash = 7;
        hash = 89 * hash + Objects.hashCode(this.customerId);
        hash = 89 * hash + Objects.hashCode(this.discountCouponId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An object of any other runtime class, including a subclass, is rejected before the cast
        // below.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CustomerDiscountConfigPK other = (CustomerDiscountConfigPK) obj;
        if (!Objects.equals(this.customerId, other.customerId)) {
            return false;
        }
        if (!Objects.equals(this.discountCouponId, other.discountCouponId)) {
            return false;
        }
        return true;
    }

}
