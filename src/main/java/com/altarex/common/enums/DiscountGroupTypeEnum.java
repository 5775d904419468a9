/*
 * Lists three kinds of discount-group entry: service items, takeaway products and discounts.
 */
package com.altarex.common.enums;

public enum DiscountGroupTypeEnum {
    /**
     * 服务项目
     */
    server {
        // toString gives a Chinese display label, so use name() to get the constant's identifier.
        @Override
        public String toString() {
            return "服务项目";
        }
    },
    /**
     * 外卖产品
     */
    product {
        @Override
        public String toString() {
            return "外卖产品";
        }
    },
    /**
     * 优惠
     */
    discountCoupon {
        @Override
        public String toString() {
            return "优惠";
        }
    }
}
