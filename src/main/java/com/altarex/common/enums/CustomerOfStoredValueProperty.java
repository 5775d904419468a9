/*
 * Column definitions for a customer stored-value record: toString gives each column's label,
 * getPropertyType its value kind with String as the default, and getCellString joins them into
 * cell text.
 */
package com.altarex.common.enums;

public enum CustomerOfStoredValueProperty {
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
    /**
     * Label has no leading asterisk, unlike discountName, and the kind stays String.
     */
    discount {
        public String toString() {
            return "折扣";
        }
    },
    sellPrice {
        public String toString() {
            return "*储值金额";
        }

        // Double; the label "*储值金额" is what getCellString returns, since Double adds no suffix.
        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    presentAmount {
        public String toString() {
            return "赠送金额";
        }

        // presentAmount, prestore and minRecharge are all Double and so also show their bare
        // labels.
        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    prestore {
        public String toString() {
            return "余额";
        }

        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    minRecharge{
        public String toString() {
            return "最低充值金额";
        }

        public PropertyType getPropertyType() {
            return PropertyType.Double;
        }
    },
    timeLimit {
        public String toString() {
            return "截止时间";
        }

        // Equals the Date branch result, "截止时间" followed by "(yyyyMMdd)".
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
     * Default kind; the six overrides above return Double or Date.
     */
    public PropertyType getPropertyType() {
        return PropertyType.String;
    }

    public String getClassTypeName() {
        return null;
    }

    /**
     * Always null here; the Enum branch that would pass it to EnumUtil is not reached, as no
     * constant is Enum.
     */
    public Class getMappingClass() {
        return null;
    }

    /**
     * Twelve constants in declaration order, matching values().
     */
    public static final CustomerOfStoredValueProperty[] ADVANCE_SEARCH_COLUMNS = {
            memberCard4Import,
            mobile,
            name,
            discountName,
            discount,
            sellPrice,
            presentAmount,
            prestore,
            minRecharge,
            timeLimit,
            minPrice,
            memo
    };

    /**
     * Only Date, Boolean and Enum change the text; a Boolean column, for instance, would yield its
     * label plus "(是/否)".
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
     * Each constant overrides toString, so this Transient check is never reached by them.
     */
    public String toString() {
        if (getPropertyType() == PropertyType.Transient) {
            return getCellString();
        }
        return super.toString();
    }
}
