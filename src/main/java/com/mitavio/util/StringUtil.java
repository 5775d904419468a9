package com.mitavio.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null and for the empty string. Blanks are not trimmed: callers that treat
     * whitespace as empty trim first.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
