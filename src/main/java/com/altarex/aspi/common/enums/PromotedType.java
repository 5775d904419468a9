/*
 * Two kinds of promotion, coupon and gift, each printing a short label through toString.
 */
package com.altarex.aspi.common.enums;

/**
 * 优惠券礼包枚举类型
 */
public enum PromotedType {

    coupon(){
        @Override
        public String toString(){
            return "优惠";
        }
    },
    gift() {
        @Override
        public String toString() {
            return "礼包";
        }
    },
}
