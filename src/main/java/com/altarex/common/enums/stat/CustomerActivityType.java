/*
 * Grades customers by activity, from active through ordinary and inactive to dormant, each with a
 * Chinese label from toString.
 */
package com.altarex.common.enums.stat;

public enum CustomerActivityType {
    active() {
        @Override
        public String toString() {
            return "活跃";
        }
    },
    ordinary() {
        @Override
        public String toString() {
            return "一般";
        }
    },
    unActive() {
        @Override
        public String toString() {
            return "不活跃";
        }
    },
    still() {
        @Override
        public String toString() {
            return "沉寂";
        }
    }
}
