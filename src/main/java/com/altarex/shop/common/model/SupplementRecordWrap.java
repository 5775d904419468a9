/*
 * Records one supplement: when it happened, the amount supplemented, an extra give-away amount and
 * a memo. The two amounts are kept as separate Doubles and nothing here sums them. time is a
 * mutable Date returned by reference, so editing the returned value changes this record.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.Date;

public class SupplementRecordWrap implements Serializable {

    private static final long serialVersionUID = 468643478879614688L;

    private Date time;
    private Double supplementAmount;
    private Double giveAwayAmount;
    private String memo;

    public Date getTime() {
        return time;
    }

    public Double getSupplementAmount() {
        return supplementAmount;
    }

    public Double getGiveAwayAmount() {
        return giveAwayAmount;
    }

    public String getMemo() {
        return memo;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setSupplementAmount(Double supplementAmount) {
        this.supplementAmount = supplementAmount;
    }

    public void setGiveAwayAmount(Double giveAwayAmount) {
        this.giveAwayAmount = giveAwayAmount;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
