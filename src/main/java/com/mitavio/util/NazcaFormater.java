package com.mitavio.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text forms of money and dates shown by the UI. A null date gives the empty string.
 */
public final class NazcaFormater {

    private NazcaFormater() {
    }

    /**
     * Amount with two decimals, rounded half up, e.g. 12.345 gives "12.35" and 3 gives "3.00".
     */
    public static String getCashString(double cash) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return Double.isNaN(cash) || Double.isInfinite(cash) ? df.format(cash) : df.format(BigDecimal.valueOf(cash));
    }

    /** A new "yyyy-MM-dd" format on each call, since SimpleDateFormat is not thread safe. */
    public static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /** "yyyy-MM-dd", e.g. "2024-03-09". */
    public static String getSimpleDateString(Date date) {
        return date == null ? "" : getSimpleDateFormat().format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss", e.g. "2024-03-09 08:05:01". */
    public static String getSimpleDateTimeString(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** "yyyy年MM月dd日", e.g. "2024年03月09日". */
    public static String getChineseDateString(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }
}
