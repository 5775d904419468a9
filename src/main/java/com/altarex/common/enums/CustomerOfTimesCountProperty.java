/*
 * Describes the columns of a times-count customer record; each constant's toString is its label
 * and getPropertyType its kind, String by default, which getCellString uses to decide on a suffix.
 */
package com.altarex.common.enums;

public enum CustomerOfTimesCountProperty {
    /**
     * 会员卡号
     */
    memberCard4Import {
        public String toString() {
            return "*会员号";
        }
    },
    mobile {
        public String toString() {
            return "*手机号";
        }
    },
    name {
        public String toString() {
            return "姓名";
        }
    },
    discountName {
        public String toString() {
            return "*优惠名称";
        }
    },
    sellPrice {
        public String toString() {
            return "*售价";
        }

        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    /**
     * Both count labels here start with "*" and keep the String kind.
     */
    totalDegree {
        public String toString() {
            return "*总次数";
        }
    },
    residueDegree {
        public String toString() {
            return "*剩余次数";
        }
    },
    timeLimit {
        public String toString() {
            return "截止时间";
        }

        // Yields "截止时间(yyyyMMdd)", the text the shared Date branch would also produce.
        public String getCellString() {
            return "截止时间(yyyyMMdd)";
        }

        public PropertyType getPropertyType() {
            return PropertyType.Date;
        }
    },
    minPrice {
        public String toString() {
            return "适用金额";
        }

        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    memo {
        public String toString() {
            return "备注";
        }
    };

    /**
     * Only sellPrice, timeLimit and minPrice override this default.
     */
    public PropertyType getPropertyType() {
        return PropertyType.String;
    }

    public String getClassTypeName() {
        return null;
    }

    /**
     * Null for every constant; read only in the Enum branch, which no constant reaches.
     */
    public Class getMappingClass() {
        return null;
    }

    /**
     * All ten constants, kept in declaration order.
     */
    public static final CustomerOfTimesCountProperty[] ADVANCE_SEARCH_COLUMNS = {
            memberCard4Import,
            mobile,
            name,
            discountName,
            sellPrice,
            totalDegree,
            residueDegree,
            timeLimit,
            minPrice,
            memo
    };

    /**
     * As an example, sellPrice is Double and falls through to the last branch, returning "*售价"; a
     * Date column that kept the shared method would gain "(yyyyMMdd)".
     */
    public String getCellString() {
        if (getPropertyType() == PropertyType.Enum) {
            return toString() + EnumUtil.getAllEnumString(getMappingClass());
        } else if (getPropertyType() == PropertyType.Date) {
            return toString() + "(yyyyMMdd)";
        } else if (getPropertyType() == PropertyType.Boolean) {
            return toString() + "(是/否)";
        } else {
            return toString();
        }
    }

    /**
     * Every constant overrides toString, so this fallback is bypassed.
     */
    public String toString() {
        if (getPropertyType() == PropertyType.Transient) {
            return getCellString();
        }
        return super.toString();
    }
}
