/*
 * Joins an error message and a numeric code into one display string. A null message prints as
 * null.
 */
package com.altarex.aspi.common.util;

/**
 * 错误信息格式化
 */
public class ErrorCodeFormater {

    /**
     * 把错误信息和错误码合成一句提示,例如 "网络连接错误(500)"。
     */
    public static String formate(String errMsg, int errCode) {
        return errMsg + "(" + errCode + ")";
    }
}
