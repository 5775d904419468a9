/*
 * Reports an SMS service a shop has bought: the product name, how many messages and days remain,
 * and when the service expires.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 门店已购的短信服务
 */
public class ShopMsgService implements Serializable {

    private static final long serialVersionUID = -3482567574388009709L;

    private String productName;
    /**
     * Primitive ints default to 0 when never set, so an unset count reads as nothing left rather
     * than unknown.
     */
    private int msgAvailableCount;        // 剩余条数
    private int msgAvailableDays;         // 剩余天数
    /**
     * Stored apart from the remaining days. This class does nothing to keep the two consistent, so
     * callers set both.
     */
    private Date msgExpireTime;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getMsgAvailableCount() {
        return msgAvailableCount;
    }

    public void setMsgAvailableCount(int msgAvailableCount) {
        this.msgAvailableCount = msgAvailableCount;
    }

    public int getMsgAvailableDays() {
        return msgAvailableDays;
    }

    public void setMsgAvailableDays(int msgAvailableDays) {
        this.msgAvailableDays = msgAvailableDays;
    }

    public Date getMsgExpireTime() {
        return msgExpireTime;
    }

    public void setMsgExpireTime(Date msgExpireTime) {
        this.msgExpireTime = msgExpireTime;
    }

}
