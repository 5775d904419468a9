/*
 * Serializable holder of a time, a count, an amount and a memo, all left null until set.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.Date;

public class AppendTimesRecordWrap implements Serializable {

    private static final long serialVersionUID = -4000720849215654841L;

    private Date time;
    /**
     * Boxed Integer and Double may be null, so callers must check before unboxing.
     */
    private Integer count;
    private Double amount;
    private String memo;

    public Date getTime() {
        return time;
    }

    public Integer getCount() {
        return count;
    }

    public Double getAmount() {
        return amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
