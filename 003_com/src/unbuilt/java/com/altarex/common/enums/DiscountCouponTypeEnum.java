/*
 * Four coupon kinds, each overriding toString to return a display label in place of the constant
 * name.
 */
package com.altarex.common.enums;

public enum DiscountCouponTypeEnum {
    discountCoupon {
        public String toString() {
            return "折扣券";
        }
    },
    abatementCoupon {
        public String toString() {
            return "减免券";
        }
    },
    timesCountCoupon {
        public String toString() {
            return "计次券";
        }
    },
    storedValueCard {
        public String toString() {
            return "储值卡";
        }
    }
}
