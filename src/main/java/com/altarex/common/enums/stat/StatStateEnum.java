/*
 * The state of a statistics run, calculating or done, each with a Chinese label from toString.
 */
package com.altarex.common.enums.stat;

public enum StatStateEnum {
    calculating() {
        @Override
        public String toString() {
            return "计算中";
        }
    },
    done() {
        @Override
        public String toString() {
            return "已完成";
        }
    }
}
