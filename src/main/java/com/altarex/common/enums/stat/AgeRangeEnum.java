/*
 * Buckets ages for statistics into four numeric ranges plus other. Each bucket exposes boxed
 * bounds through getMinValue and getMaxValue and its range text through toString.
 */
package com.altarex.common.enums.stat;

public enum AgeRangeEnum {
    /**
     * Consecutive ranges meet without overlap when both bounds are inclusive. Here 20 ends this
     * range and 21 starts the next, so age 25 lands only in twentyOneToTwentyFive.
     */
    zeroToTwenty() {
        @Override
        public Integer getMinValue() {
            return 0;
        }

        @Override
        public Integer getMaxValue() {
            return 20;
        }

        @Override
        public String toString() {
            return "0-20";
        }
    },
    twentyOneToTwentyFive() {
        @Override
        public Integer getMinValue() {
            return 21;
        }

        @Override
        public Integer getMaxValue() {
            return 25;
        }

        @Override
        public String toString() {
            return "21-25";
        }
    },
    twentySixToThirty() {
        @Override
        public Integer getMinValue() {
            return 26;
        }

        @Override
        public Integer getMaxValue() {
            return 30;
        }

        @Override
        public String toString() {
            return "26-30";
        }
    },
    thirtyOneToForty() {
        @Override
        public Integer getMinValue() {
            return 31;
        }

        @Override
        public Integer getMaxValue() {
            return 40;
        }

        @Override
        public String toString() {
            return "31-40";
        }
    },
    /**
     * Both bounds are null here, so unboxing either into an int throws NullPointerException. Ages
     * above 40 fit no numeric range.
     */
    other() {
        @Override
        public Integer getMinValue() {
            return null;
        }

        @Override
        public Integer getMaxValue() {
            return null;
        }

        @Override
        public String toString() {
            return "未知";
        }
    };

    public abstract Integer getMinValue();

    public abstract Integer getMaxValue();
}
