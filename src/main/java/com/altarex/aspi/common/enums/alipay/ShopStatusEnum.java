/*
 * Shop states whose toString returns a Chinese display label, so printing gives labels while
 * name() and valueOf use identifiers such as ONLINE.
 */
package com.altarex.aspi.common.enums.alipay;

public enum ShopStatusEnum {
    ONLINE {
        @Override
        public String toString() {
            return "已上架";
        }
    },
    OFFLINE {
        @Override
        public String toString() {
            return "未上架";
        }
    },
    AVAILABLE {
        @Override
        public String toString() {
            return "已开通";
        }
    },
    INIT {
        @Override
        public String toString() {
            return "未开通";
        }
    },
    EXPIRED {
        @Override
        public String toString() {
            return "已过期";
        }
    },
}
