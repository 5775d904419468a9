package com.altarex.common.enums;

/**
 * 枚举工具
 */
public class EnumUtil {

    /**
     * Lists the display text (toString) of every constant of an enum class in brackets, joined
     * by "/", for an import sheet header: for example "(男/女)". Null or a class that is no enum
     * gives an empty string.
     */
    public static String getAllEnumString(Class claz) {
        if (claz == null || !claz.isEnum()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("(");
        for (Object constant : claz.getEnumConstants()) {
            if (sb.length() > 1) {
                sb.append('/');
            }
            sb.append(constant.toString());
        }
        return sb.append(')').toString();
    }
}
