/*
 * Describes the columns of a customer times-count record. Each constant gives its display label
 * through toString and its value type through getPropertyType. The type is String unless a
 * constant overrides it: sellPrice and minPrice are Double, and timeLimit is Date. getCellString
 * builds a header from the label plus a hint chosen by that type. Two static arrays fix which
 * columns appear and in what order, so array position, not declaration order, is what callers see.
 */
package com.altarex.common.enums;

public enum CustomerOfTimesCountProperty {
    /**
     * 会员号
     */
    memberCard4Import {
        @Override
        public String toString() {
            return "*会员号";
        }
    },
    /**
     * 手机号
     */
    mobile {
        @Override
        public String toString() {
            return "*手机号";
        }
    },
    /**
     * 姓名
     */
    name {
        @Override
        public String toString() {
            return "姓名";
        }
    },
    /**
     * 优惠名称
     */
    discountName {
        @Override
        public String toString() {
            return "*优惠名称";
        }
    },
    /**
     * 售价
     */
    sellPrice {
        @Override
        public String toString() {
            return "*售价";
        }

        @Override
        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    /**
     * 总次数
     */
    totalDegree {
        @Override
        public String toString() {
            return "*总次数";
        }
    },
    /**
     * 剩余次数
     */
    residueDegree {
        @Override
        public String toString() {
            return "*剩余次数";
        }
    },
    /**
     * 截止时间
     */
    timeLimit {
        @Override
        public String toString() {
            return "截止时间";
        }

        // Returns the same text that the Date branch of the base getCellString would build from
        // the label "截止时间".
        @Override
        public String getCellString() {
            return "截止时间(yyyyMMdd)";
        }

        @Override
        public PropertyType getPropertyType() {
            return PropertyType.Date;
        }
    },
    /**
     * 适用金额
     */
    minPrice {
        @Override
        public String toString() {
            return "适用金额";
        }

        @Override
        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    /**
     * 备注
     */
    memo {
        @Override
        public String toString() {
            return "备注";
        }
    };

    /**
     * This is the default type, used by the seven constants that do not override it:
     * memberCard4Import, mobile, name, discountName, totalDegree, residueDegree and memo.
     */
    public PropertyType getPropertyType() {
        return PropertyType.String;
    }

    /**
     * The branch is chosen by getPropertyType. For example, minPrice is Double, so it falls to the
     * last branch and yields plain "适用金额", while timeLimit's Date type would append "(yyyyMMdd)".
     */
    public String getCellString() {
        // Appends the text that EnumUtil returns for the class given by getMappingClass.
        if (getPropertyType() == PropertyType.Enum) {
            Class mappingClass = getMappingClass();
            return toString() + EnumUtil.getAllEnumString(mappingClass);
        } else if (getPropertyType() == PropertyType.Date) {
            return toString() + "(yyyyMMdd)";
        } else if (getPropertyType() == PropertyType.Boolean) {
            return toString() + "(是/否)";
        } else {
            return toString();
        }
    }

    /**
     * Runs only for a constant without its own toString; each constant here overrides it.
     */
    @Override
    public String toString() {
        if (getPropertyType() == PropertyType.Transient) {
            return getCellString();
        }
        return super.toString();
    }

    /**
     * Returns null for every constant, since none overrides it.
     */
    public String getClassTypeName() {
        return null;
    }

    public Class getMappingClass() {
        return null;
    }

    /**
     * Holds all ten columns in declaration order.
     */
    public static final CustomerOfTimesCountProperty[] TIMES_COUNT_COLUMNS = {CustomerOfTimesCountProperty.memberCard4Import, CustomerOfTimesCountProperty.mobile,
            CustomerOfTimesCountProperty.name, CustomerOfTimesCountProperty.discountName, CustomerOfTimesCountProperty.sellPrice, CustomerOfTimesCountProperty.totalDegree,
            CustomerOfTimesCountProperty.residueDegree, CustomerOfTimesCountProperty.timeLimit,
            CustomerOfTimesCountProperty.minPrice, CustomerOfTimesCountProperty.memo};

    /**
     * Keeps the same order but drops totalDegree and residueDegree, leaving eight columns.
     */
    public static final CustomerOfTimesCountProperty[] UNLIMITED_TIMES_COLUMNS = {CustomerOfTimesCountProperty.memberCard4Import, CustomerOfTimesCountProperty.mobile,
            CustomerOfTimesCountProperty.name, CustomerOfTimesCountProperty.discountName, CustomerOfTimesCountProperty.sellPrice, CustomerOfTimesCountProperty.timeLimit,
            CustomerOfTimesCountProperty.minPrice, CustomerOfTimesCountProperty.memo};



}
