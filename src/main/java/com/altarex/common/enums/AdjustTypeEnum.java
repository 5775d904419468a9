/*
 * Two states, adjustable or not. Each state's toString returns its Chinese label instead of the
 * constant name.
 */
package com.altarex.common.enums;

/**
 * 可以\不可以 协调修改的 枚举
 */
public enum AdjustTypeEnum {
    
    canAdjust{
        public String toString()
        {
            return "可协调";
        }
    },
    notCanAdjust{
        public String toString()
        {
            return "不可协调";
        }
    };
    
    private AdjustTypeEnum() {}
}
