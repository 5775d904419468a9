/*
 * Replaces the ten full-width digits with their ASCII equivalents and copies every other character
 * unchanged. Full-width letters and punctuation are not converted.
 */
package com.altarex.shop.client.util;

/**
 * 
 * "全半角"转换帮助类<br>
 */
public class BCConvertUtil {

    /**
     * 
     * 全角字符->半角字符转换
     * 
     * <br>
     * Convert all number characters in the specified string into half-width chars.<br>
     * 
     * @param str 要转换的字符串
     * @return 转换后的字符串
     */
    public static String convertFullNum2HalfNum(String str) {

        // A null input returns null instead of throwing.
        if (null == str) {
            return str;
        }

        StringBuilder buf = new StringBuilder();
        char[] ca = str.toCharArray();

        // Each char is wrapped as a one-character String so the switch can match string cases. A
        // surrogate half falls through to default, so supplementary characters are preserved.
        for (int i = 0; i < str.length(); i++) {

            String c = String.valueOf(ca[i]);

            switch (c) {
            case "０":

                buf.append("0");
                break;
            case "１":
                buf.append("1");
                break;
            case "２":
                buf.append("2");
                break;
            case "３":
                buf.append("3");
                break;
            case "４":
                buf.append("4");
                break;
            case "５":
                buf.append("5");
                break;
            case "６":
                buf.append("6");
                break;
            case "７":
                buf.append("7");
                break;
            case "８":
                buf.append("8");
                break;
            case "９":
                buf.append("9");
                break;
            default:
                buf.append(c);
                break;
            }

        }

        return buf.toString();

    }

    /**
     * Prints a full-width digit string before and after conversion, e.g. "１２３" becomes "123".
     */
    public static void main(String[] args) {

        String s = "１２３４５６７８９０";
        System.out.println(s);

        s = convertFullNum2HalfNum(s);
        System.out.println(s);
    }
}
