/*
 * Single constant whose toString returns a display label.
 */
package com.altarex.common.enums;

public enum ExpansionCustomerTypeEnum {
    getDiscountCoupon {
        public String toString() {
            return "领取优惠";
        }
    };
}
