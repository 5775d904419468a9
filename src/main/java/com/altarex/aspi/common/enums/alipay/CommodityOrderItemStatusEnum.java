/*
 * Lists the states of a commodity order item. Each constant overrides toString to return a Chinese
 * display label, while name() and valueOf still work with the constant identifier.
 */
package com.altarex.aspi.common.enums.alipay;

public enum CommodityOrderItemStatusEnum {
    TO_DO {
        @Override
        public String toString() {
            return "未实施";
        }
    },
    DOING {
        @Override
        public String toString() {
            return "实施中";
        }
    },
    TO_CONFIRM {
        @Override
        public String toString() {
            return "待商户确认";
        }
    },
    DONE {
        @Override
        public String toString() {
            return "已完成";
        }
    },
    MERCHANT_REJECTED {
        @Override
        public String toString() {
            return "商户已回绝";
        }
    },
    MERCHANT_CANCELLED {
        @Override
        public String toString() {
            return "商户已取消";
        }
    },
    /**
     * SV_REJECTED and ISV_REJECTED render the same label, so a label cannot be mapped back to one
     * constant.
     */
    SV_REJECTED {
        @Override
        public String toString() {
            return "服务商已回绝";
        }
    },
    ISV_CANCELLED {
        @Override
        public String toString() {
            return "服务商已取消";
        }
    },
    ISV_REJECTED {
        @Override
        public String toString() {
            return "服务商已回绝";
        }
    }

}
