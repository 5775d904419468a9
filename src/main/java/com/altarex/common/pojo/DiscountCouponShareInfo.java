/*
 * Holds a summary of one customer's coupon sharing: counts of shares, reads, gets and uses, plus a
 * list of share log entries. The counts are boxed Integers and read null until filled.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.List;

public class DiscountCouponShareInfo implements Serializable {

    private static final long serialVersionUID = -3432921132721114026L;

    private String shareCustomerName;
    private Integer shareNum;
    private Integer readNum;
    private Integer getNum;
    private Integer useNum;
    private List<ShareDiscountCouponLog> shareDiscountCouponLogs;

    public String getShareCustomerName() {
        return shareCustomerName;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public Integer getGetNum() {
        return getNum;
    }

    public Integer getUseNum() {
        return useNum;
    }

    /**
     * Returns the held list itself, so changes made through it by a caller show in this object.
     */
    public List<ShareDiscountCouponLog> getShareDiscountCouponLogs() {
        return shareDiscountCouponLogs;
    }
}
