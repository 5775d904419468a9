/*
 * Two coupon states, each with a display label returned by toString.
 */
package com.altarex.common.enums;

public enum DiscountCouponStatusEnum {
    normal {
        public String toString() {
            return "有效";
        }
    },
    invalid {
        public String toString() {
            return "作废";
        }
    }
}
