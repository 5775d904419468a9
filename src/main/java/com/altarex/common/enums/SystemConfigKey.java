/*
 * Lists the system settings and gives each one a Chinese display name, the Java type its value is
 * read as, a default kept as text, and a unit label. The defaults are strings that parse as the
 * declared type, for example expired's "7" as an Integer of days and cashierMode's "true" as a
 * Boolean.
 */
package com.altarex.common.enums;

/**
 * 系统配置枚举
 */
public enum SystemConfigKey {
    expired() {
        @Override
        public String toString() {
            return "产品过期提醒";
        }

        @Override
        public Class getTypeClass() {
            return Integer.class;
        }

        @Override
        public String getDefaultValue() {
            return "7";
        }

        @Override
        public String getUnitValue() {
            return "天";
        }
    },
    inventorySurplus() {
        @Override
        public String toString() {
            return "库存剩余提醒";
        }

        @Override
        public Class getTypeClass() {
            return Integer.class;
        }

        @Override
        public String getDefaultValue() {
            return "10";
        }

        @Override
        public String getUnitValue() {
            return "件";
        }
    },
    walletPrestore() {
        @Override
        public String toString() {
            return "余额不足提醒";
        }

        @Override
        public Class getTypeClass() {
            return Integer.class;
        }

        @Override
        public String getDefaultValue() {
            return "20";
        }

        @Override
        public String getUnitValue() {
            return "元";
        }
    },
    cashierMode() {
        @Override
        public String toString() {
            return "流水牌启用设置";
        }

        @Override
        public Class getTypeClass() {
            return Boolean.class;
        }

        @Override
        public String getDefaultValue() {
            return "true";
        }

        @Override
        public String getUnitValue() {
            return "";
        }
    };

    /**
     * Redeclared abstract so every constant must provide its own label; Enum.valueOf still matches
     * the constant name, such as expired, not this text.
     */
    @Override
    public abstract String toString();

    /**
     * Returns a raw Class: Integer for expired, inventorySurplus and walletPrestore, and Boolean
     * for cashierMode.
     */
    public abstract Class getTypeClass();

    /**
     * Kept as a String whatever the type, so a caller converts it using getTypeClass.
     */
    public abstract String getDefaultValue();

    public abstract String getUnitValue();
}
