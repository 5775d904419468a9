/*
 * Chooses how commission is paid, a fixed amount or a proportion; toString gives each its Chinese
 * label.
 */
package com.altarex.common.enums;

/**
 * 提成方式枚举
 */
public enum ScaleMethodEnum {
    fixation() {
        @Override
        public String toString() {
            return "固定提成";
        }
    },
    proportion() {
        @Override
        public String toString() {
            return "比例提成";
        }
    }
}
