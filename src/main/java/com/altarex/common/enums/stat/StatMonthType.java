/*
 * Lists the items computed for each monthly statistic and binds each one to the StatItemValueType
 * its value is kept as. Every constant whose name ends in Amount is doubleType, several counts
 * plus memberTime and nonMemberTime are intType, and the breakdown, ranking and list items are
 * xmlType. Every constant overrides getValueType, so each is an anonymous subclass; use
 * getDeclaringClass rather than getClass when the enum type itself is needed.
 */
package com.altarex.common.enums.stat;

/**
 * 每个月统计的项目
 */
public enum StatMonthType {
    /**
     * Held as doubleType like every other item ending in Amount, so the value can carry a fraction
     * such as 1234.5.
     */
    practicalAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    shouldAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    /**
     * settlementCount sits among the amounts but is intType, so its value is a whole number.
     */
    settlementCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    debtAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    preStoreAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    expendPreStoreAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    newPreStoreAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    /**
     * The first xmlType item, whose value is a structured breakdown by type rather than a single
     * number, so it cannot be converted directly into a number.
     */
    settlementAmountByType() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    /**
     * memberTime and nonMemberTime are intType even though their names end in Time, not Count.
     */
    memberTime() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    nonMemberTime() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    customerCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    memberCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    /**
     * The inventory and purchase amounts from here through rtPurchaseAmount are all doubleType.
     */
    inventoryAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    negativeInventoryAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    takeOutProductAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    purchaseAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    damagedAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    rtPurchaseAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    /**
     * inventoryCheckCount breaks the run of doubles as an intType count.
     */
    inventoryCheckCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    /**
     * The two purchase breakdowns by type are xmlType, unlike the single purchaseAmount total,
     * which is doubleType.
     */
    productPurchaseAmountByType() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    nonTakeOutPurchaseAmountByType() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    /**
     * rechargeAmount follows the Amount pattern and is doubleType.
     */
    rechargeAmount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.doubleType;
        }
    },
    /**
     * Every item whose name ends in Top, here and further down, is xmlType.
     */
    serverPracticalTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    serverTimeTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    takeOutPracticalTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    takeOutSettlementCountTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    /**
     * debtCustomerList is a list, so it is also xmlType.
     */
    debtCustomerList() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    /**
     * newMemberCount is intType, unlike the member breakdowns that follow it.
     */
    newMemberCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.intType;
        }
    },
    memberPreStoreByActivity() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    memberRechargeRange() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    memberActivity() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    /**
     * memberSexCount and memberAgeCount end in Count yet are xmlType, so a Count suffix does not
     * imply intType; always read getValueType.
     */
    memberSexCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    memberAgeCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    memberSettlementCountByTime() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    /**
     * employeeServiceCount is also xmlType despite its Count suffix.
     */
    employeeServiceCount() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    employeeSaleAmountTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    employeeExpendWalletTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    serviceProfitTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    },
    takeOutProfitTop() {
        @Override
        public StatItemValueType getValueType() {
            return StatItemValueType.xmlType;
        }
    };

    /**
     * Abstract, so each constant must declare its value type, and a new item will not compile
     * without an override.
     */
    public abstract StatItemValueType getValueType();
}
