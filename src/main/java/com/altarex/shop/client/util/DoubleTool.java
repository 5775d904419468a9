/*
 * Converts scores between doubles and text with one decimal place, as percentages, or with
 * thousands separators. Negative scores and empty text stand for each other: double2string writes
 * "" for a negative value, and string2double returns -1 for empty text.
 */
package com.altarex.shop.client.util;

import com.mitavio.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.regex.Pattern;

public class DoubleTool {

    public static String double2string(double score) {
        DecimalFormat df = new DecimalFormat("0.0");
        String scoreStr;
        // Any negative value, for example -1, becomes "", the value string2double produces from
        // empty text. 7 becomes "7.0".
        if (score < 0) {
            scoreStr = "";
        } else {
            scoreStr = df.format(score);
        }
        return scoreStr;
    }

    public static String double2percent(double score) {
        DecimalFormat df = new DecimalFormat("0.0%");
        // The percent pattern multiplies by 100, so 0.125 gives "12.5%".
        return df.format(score);
    }

    /**
     * Parsing a percent pattern divides by 100, so "12.5%" gives 0.125. Unparseable text gives
     * 0.0.
     */
    public static double percent2double(String str) {
        DecimalFormat df = new DecimalFormat("0.0%");
        try {
            if ("0.0%".equals(str)) {
                return 0.0;
            }
            // parse may yield a Long for whole values such as "100.0%"
            return df.parse(str).doubleValue();
        } catch (ParseException ex) {
            return 0.0;
        }
    }

    public static boolean isValid(String scoreStr) {
        // Accepts "", "12" and "12.5", but not "12.55", "-1" or ".5".
        return StringUtil.isEmpty(scoreStr) || Pattern.matches("\\d+(\\.\\d)?", scoreStr);
    }

    public static double string2double(String scoreStr) {
        double score = -1;
        if (!StringUtil.isEmpty(scoreStr)) {
            DecimalFormat df = new DecimalFormat("0.#");
            try {
                // Parsing does not round to the pattern, so "12.55" gives 12.55. Unparseable text
                // leaves -1.
                score = df.parse(scoreStr).doubleValue();
            } catch (ParseException e) {
            };
        }
        return score;

    }

    public static String double2CommaString(double f) {

        DecimalFormat df = new DecimalFormat();
        // 1234567.891 gives "1,234,567.89", and 0 gives "0.00".
        String style = "#,##0.00";
        df.applyPattern(style);
        return df.format(f);
    }
}
