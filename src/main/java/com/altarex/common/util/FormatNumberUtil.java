/*
 * Rounds numbers to a given scale with half-up rounding and turns null into zero at that scale.
 * Double inputs pass through their string form, so 2.675 becomes "2.675" and rounds to 2.68,
 * whereas new BigDecimal(2.675) would hold 2.67499… and give 2.67.
 */
package com.altarex.common.util;

import java.math.BigDecimal;

public class FormatNumberUtil {

    public static String formatDoubleToString(Double targetDouble, int scale) {

        if (targetDouble != null) {
            return formatStringToDouble(targetDouble.toString(), scale).toString();
        }

        return formatStringToDouble("0", scale).toString();
    }

    public static BigDecimal formatStringToDouble(String targetString, int scale) {
        if (targetString != null) {
            // NaN or infinite doubles reach here as text that is not a decimal, so the constructor
            // throws NumberFormatException.
            return new BigDecimal(targetString).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }

        return new BigDecimal(0).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal formatDoubleNumber(Double targetDouble, int scale) {
        if (targetDouble != null) {
            return formatStringToDouble(targetDouble.toString(), scale);
        }

        return new BigDecimal(0).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Prints 0.00, then 3.0, because 2.9999 rounds up to 3.00.
     */
    public static void main(String[] args) {
        System.out.println(new BigDecimal(0d).setScale(2, BigDecimal.ROUND_HALF_UP));
        System.out.println(new BigDecimal("2.9999").setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
    }
}
