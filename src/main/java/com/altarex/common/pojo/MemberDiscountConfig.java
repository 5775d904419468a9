/*
 * Pairs a coupon id with a member card id as a serializable value whose equality and hash cover
 * both ids.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class MemberDiscountConfig implements Serializable {
    private static final long serialVersionUID = 8828795995520650809L;

    /**
     * Its accessors follow the field name as written: getIscountCouponId and setIscountCouponId.
     */
    private String iscountCouponId; //优惠券ID
    private String memberCardId;    //会员卡ID

    public String getIscountCouponId() {
        return iscountCouponId;
    }

    public void setIscountCouponId(String iscountCouponId) {
        this.iscountCouponId = iscountCouponId;
    }

    public String getMemberCardId() {
        return memberCardId;
    }

    public void setMemberCardId(String memberCardId) {
        this.memberCardId = memberCardId;
    }

    @Override
    public int hashCode() {
        // Seed 3, multiplier 29 over the coupon id, then the card id. With both null the hash is
        // 29*3 = 87, then 29*87 = 2523.
        int hash = 3;
        hash = 29 * hash + Objects.hashCode(this.iscountCouponId);
        hash = 29 * hash + Objects.hashCode(this.memberCardId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Objects of any other class are never equal to this one. That includes subclasses, and a
        // MemberDiscountConfigPK holding the same two ids.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MemberDiscountConfig other = (MemberDiscountConfig) obj;
        if (!Objects.equals(this.iscountCouponId, other.iscountCouponId)) {
            return false;
        }
        if (!Objects.equals(this.memberCardId, other.memberCardId)) {
            return false;
        }
        return true;
    }

}
