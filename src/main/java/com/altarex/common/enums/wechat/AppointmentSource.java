/*
 * Lists the channels an appointment can come from. Each constant overrides toString to return its
 * Chinese display label, but name() and valueOf still use the identifiers.
 */
package com.altarex.common.enums.wechat;

/**
 * 预约来源枚举
 */
public enum AppointmentSource {

    /**
     * 微信
     */
    wechat {
        @Override
        public String toString() {
            return "微信";
        }
    },
        
    /**
     * 电话
     */
    telephone {
        @Override
        public String toString() {
            return "电话";
        }
    },
    
    /**
     * 进店
     */
    shop {
        @Override
        public String toString() {
            return "进店";
        }
    },

    /**
     * 其他线上
     */
    otherOnLine {
        @Override
        public String toString() {
            return "其他线上";
        }
    };

}
