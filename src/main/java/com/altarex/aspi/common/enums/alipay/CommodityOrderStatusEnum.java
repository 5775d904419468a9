/*
 * Two commodity order states whose toString gives a Chinese display label instead of the constant
 * name.
 */
package com.altarex.aspi.common.enums.alipay;

public enum CommodityOrderStatusEnum {
    MERCHANT_ORDED {
        @Override
        public String toString() {
            return "待服务商接单";
        }
    },
    DONE {
        @Override
        public String toString() {
            return "已完成";
        }
    }
}
