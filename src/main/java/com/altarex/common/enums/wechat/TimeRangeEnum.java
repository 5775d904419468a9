/*
 * Splits an appointment day into morning, afternoon and evening. Each constant's toString returns
 * its Chinese label instead of the identifier.
 */
package com.altarex.common.enums.wechat;

/**
 * 预约表/上午下午/晚上
 */
public enum TimeRangeEnum {
    
    forenoon {
        @Override
        public String toString() {
            return "上午";
        }
    },

    afternoon {
        @Override
        public String toString() {
            return "下午";
        }
    },
    
    night {
        @Override
        public String toString() {
            return "晚上";
        }
    }
    
}
