/*
 * Holds the same coupon-id and member-card-id pair as MemberDiscountConfig, but as a separate
 * serializable key type with value equality over both ids. Its constructors build it either empty
 * or filled.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class MemberDiscountConfigPK implements Serializable {
    private static final long serialVersionUID = 7546968477922709344L;
    
    private String iscountCouponId; //优惠券ID
    private String memberCardId;    //会员卡ID

    /**
     * Leaves both ids null; the setters fill them afterwards.
     */
    public MemberDiscountConfigPK() {
    }

    public MemberDiscountConfigPK(String iscountCouponId, String memberCardId) {
        this.iscountCouponId = iscountCouponId;
        this.memberCardId = memberCardId;
    }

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
        // Seed 7, multiplier 43. With both ids null the hash is 43*7 = 301, then 43*301 = 12943.
        int hash = 7;
        hash = 43 * hash + Objects.hashCode(this.iscountCouponId);
        hash = 43 * hash + Objects.hashCode(this.memberCardId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The exact-class check means a MemberDiscountConfig holding the same ids is never equal
        // to this key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MemberDiscountConfigPK other = (MemberDiscountConfigPK) obj;
        if (!Objects.equals(this.iscountCouponId, other.iscountCouponId)) {
            return false;
        }
        if (!Objects.equals(this.memberCardId, other.memberCardId)) {
            return false;
        }
        return true;
    }

}
