/*
 * Two queue states, appoint and rotate, each returning a Chinese label from toString.
 */
package com.altarex.common.enums;

public enum WorkingQueueState {
    appoint() {
        @Override
        public String toString() {
            return "点牌";
        }
    },
    rotate() {
        @Override
        public String toString() {
            return "轮牌";
        }
    }
}
