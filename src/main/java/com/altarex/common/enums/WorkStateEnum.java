/*
 * A work state, working or resting, each labelled in Chinese by toString.
 */
package com.altarex.common.enums;

public enum WorkStateEnum {
    working() {
        @Override
        public String toString() {
            return "工作";
        }
    },
    rest() {
        @Override
        public String toString() {
            return "休息";
        }
    }
}
