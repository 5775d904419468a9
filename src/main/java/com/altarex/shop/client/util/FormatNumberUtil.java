/*
 * Rounds numbers half up to a caller-given number of decimal places through BigDecimal. A null
 * input counts as zero.
 */
package com.altarex.shop.client.util;

import java.math.BigDecimal;

public class FormatNumberUtil {

    public static String formatDoubleToString(Double value, int scale) {
        if (value != null) {
            // Double.toString feeds BigDecimal's string constructor, so 2.345 with scale 2 becomes
            // 2.35. A null value with scale 2 gives "0.00".
            return formatStringToDouble(value.toString(), scale).toString();
        } else {
            return formatStringToDouble("0", scale).toString();
        }
    }

    public static BigDecimal formatStringToDouble(String value, int scale) {
        if (value != null) {
            return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
        } else {
            return new BigDecimal(0).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
    }

    public static BigDecimal formatDoubleNumber(Double value, int scale) {
        if (value != null) {
            return formatStringToDouble(value.toString(), scale);
        } else {
            return new BigDecimal(0).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
    }

    public static void main(String[] args) {
        // Prints 0.00, then 3.0, because 2.9999 rounds to 3.00.
        System.out.println(new BigDecimal(0d).setScale(2, BigDecimal.ROUND_HALF_UP));
        System.out.println(new BigDecimal("2.9999").setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
    }
}
