/*
 * Chooses the commission base, sale price or profit; toString gives each its Chinese display
 * label.
 */
package com.altarex.common.enums;

/**
 * 提成基本枚举
 */
public enum ScaleBasicEnum {
    price() {
        @Override
        public String toString() {
            return "按售价";
        }
    },
    profit() {
        @Override
        public String toString() {
            return "按利润";
        }
    }
}
