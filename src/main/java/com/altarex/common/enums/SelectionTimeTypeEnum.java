/*
 * Offers selectable time buckets, each pairing a Chinese display label from toString with a minute
 * count from getMinutes. In declaration order the minutes rise in 30-minute steps from 30 to 180.
 */
package com.altarex.common.enums;

/**
 * 时间类型
 */
public enum SelectionTimeTypeEnum {
    THIRTY_MINUTES_INNER() {
        @Override
        public String toString() {
            return "30分钟内";
        }

        @Override
        public int getMinutes() {
            return 30;
        }
    },
    ONE_HOUR() {
        @Override
        public String toString() {
            return "1小时";
        }

        @Override
        public int getMinutes() {
            return 60;
        }
    },
    ONE_AND_HALF_AN_HOUR() {
        @Override
        public String toString() {
            return "1.5小时";
        }

        @Override
        public int getMinutes() {
            return 90;
        }
    },
    TWO_HOURS() {
        @Override
        public String toString() {
            return "2小时";
        }

        @Override
        public int getMinutes() {
            return 120;
        }
    },
    TWO_AND_HALF_AN_HOUR() {
        @Override
        public String toString() {
            return "2.5小时";
        }

        @Override
        public int getMinutes() {
            return 150;
        }
    },
    THREE_HOURS() {
        @Override
        public String toString() {
            // The label reads as three hours and above, yet getMinutes returns 180, so this
            // bucket's number is its lower edge rather than a cap.
            return "3小时以上";
        }

        @Override
        public int getMinutes() {
            return 180;
        }
    };

    /**
     * Abstract, so every constant must supply its own minute value, and a new bucket will not
     * compile without one.
     */
    public abstract int getMinutes();
}
