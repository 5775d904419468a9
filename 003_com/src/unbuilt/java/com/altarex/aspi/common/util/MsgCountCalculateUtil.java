/*
 * Estimates how many SMS messages a text will be billed as. Both public methods run the same steps
 * on the same two static limits, which are shared and never changed here.
 */
package com.altarex.aspi.common.util;

import com.mitavio.util.StringUtil;

public class MsgCountCalculateUtil {

    private static int msgMaxLength = 70;

    private static int msgSplitLength = 64;

    // 内容长度加5后超过单条上限时，按拆分长度计算短信条数
    public static int caculateC123MsgCount(String msgContent){

        // Content that StringUtil.isEmpty reports as empty counts as zero messages.
        if(!StringUtil.isEmpty(msgContent)){
            int msgLength = msgContent.length() + 5;
            if (msgLength > msgMaxLength) {
                // This is ceiling division. For example, 70 characters give 75, which is over 70,
                // so 75 / 64 is 1 with a remainder of 11, giving 2 messages.
                int msgCount = msgLength / msgSplitLength;
                if (msgLength % msgSplitLength > 0) {
                    msgCount += 1;
                }
                return msgCount;
            }else {
                return 1;
            }

        }else {
            return 0;
        }
    }

    public static int caculateAliyunMsgCount(String msgContent){

        if(!StringUtil.isEmpty(msgContent)){
            int msgLength = msgContent.length() + 5;
            if (msgLength > msgMaxLength) {
                int msgCount = msgLength / msgSplitLength;
                if (msgLength % msgSplitLength > 0) {
                    msgCount += 1;
                }
                return msgCount;
            }else {
                return 1;
            }

        }else {
            return 0;
        }
    }
}
