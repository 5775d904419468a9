/*
 * Names the payment types for settling a consumption. Every constant overrides toString to give a
 * Chinese display label, while name() and valueOf keep using the identifiers, so store and parse
 * values by name, never by label.
 */
package com.altarex.common.enums.wechat;

/**
 * 消费结算支付类型枚举
 */
public enum PayTypeEnum {

    /**
     * 账户余额
     */
    wallet {
        @Override
        public String toString() {
            return "账户余额";
        }
    },
    
    /**
     * 现金
     */
    cash {
        @Override
        public String toString() {
            return "现金";
        }
    },
    
    /**
     * 刷卡及线上服务
     */
    bankCardOronlinPay {
        @Override
        public String toString() {
            return "刷卡及线上服务";
        }
    },
    
    /**
     * 挂账
     */
    debt {
        @Override
        public String toString() {
            return "挂账";
        }
    },
    
    /**
     * 组合
     */
    group {
        @Override
        public String toString() {
            return "组合";
        }
    };
}
