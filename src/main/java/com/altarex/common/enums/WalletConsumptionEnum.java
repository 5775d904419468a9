/*
 * Classifies wallet transactions, with a Chinese label from toString for each kind. The kinds are
 * consumption, top-up, discount, wallet spending, adding and deducting balance, and package
 * purchase.
 */
package com.altarex.common.enums;

/**
 * 钱包消费枚举
 */
public enum WalletConsumptionEnum {
    consumption() {
        @Override
        public String toString() {
            return "消费";
        }
    },
    supplement() {
        @Override
        public String toString() {
            return "充值";
        }
    },
    createCord() {
        @Override
        public String toString() {
            return "优惠";
        }
    },
    wallet() {
        @Override
        public String toString() {
            return "钱包消费";
        }
    },
    /**
     * Adding and deducting balance are separate constants, one for each direction of a manual
     * change.
     */
    modifyForAdd() {
        @Override
        public String toString() {
            return "添加余额";
        }
    },
    modifyForSubtract() {
        @Override
        public String toString() {
            return "扣除余额";
        }
    },
    addGroup() {
        @Override
        public String toString() {
            return "套餐";
        }
    }
}
