/*
 * Buckets recharge totals into four ranges. Each range has int bounds from getMinValue and
 * getMaxValue and its range text from toString.
 */
package com.altarex.common.enums.stat;

public enum RechargeRangeEnum {
    /**
     * Bounds are whole numbers that meet edge to edge, 500 then 501. With inclusive checks, 500
     * falls in this range and 501 in the next.
     */
    zeroToFiveHundred() {
        @Override
        public int getMinValue() {
            return 0;
        }

        @Override
        public int getMaxValue() {
            return 500;
        }

        @Override
        public String toString() {
            return "0-500";
        }
    },
    fiveHundredToOneThousand() {
        @Override
        public int getMinValue() {
            return 501;
        }

        @Override
        public int getMaxValue() {
            return 1000;
        }

        @Override
        public String toString() {
            return "501-1000";
        }
    },
    oneThousandToThousandFive() {
        @Override
        public int getMinValue() {
            return 1001;
        }

        @Override
        public int getMaxValue() {
            return 1500;
        }

        @Override
        public String toString() {
            return "1001-1500";
        }
    },
    thousandFiveAbove() {
        @Override
        public int getMinValue() {
            return 1501;
        }

        // Integer.MAX_VALUE makes this range open-ended, covering any int from 1501 upward.
        @Override
        public int getMaxValue() {
            return Integer.MAX_VALUE;
        }

        @Override
        public String toString() {
            return "1501以上";
        }
    };

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
