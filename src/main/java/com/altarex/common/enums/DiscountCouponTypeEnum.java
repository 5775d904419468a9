/*
 * Lists five coupon kinds. Each constant overrides toString to return its Chinese display name,
 * while name() still returns the Java identifier, so code that parses or stores the value should
 * use name() or valueOf rather than toString. Nothing else is stored or computed.
 */
package com.altarex.common.enums;

/**
 * 优惠券类型
 */
public enum DiscountCouponTypeEnum {
    /**
     * 折扣券
     */
    discountCoupon {
        @Override
        public String toString() {
            return "折扣券";
        }
    },

    /**
     * 减免券
     */
    abatementCoupon {
        @Override
        public String toString() {
            return "减免券";
        }
    },

    /**
     * 计次券
     */
    timesCountCoupon {
        @Override
        public String toString() {
            return "计次券";
        }
    },

    /**
     * 无限次券
     */
    unlimitedTimesCoupon {
        @Override
        public String toString() {
            return "无限次券";
        }
    },

    /**
     * 储值卡
     */
    storedValueCard {
        @Override
        public String toString() {
            return "储值卡";
        }
    }
}
