/*
 * Names the kinds of discount coupon log entries: share, view, claim and use. Each gets a Chinese
 * label from toString.
 */
package com.altarex.common.enums;

public enum ShareDiscountCouponLogType {
    share() {
        @Override
        public String toString() {
            return "分享";
        }
    },
    read() {
        @Override
        public String toString() {
            return "查看";
        }
    },
    get() {
        @Override
        public String toString() {
            return "领取";
        }
    },
    use() {
        @Override
        public String toString() {
            return "使用";
        }
    }
}
