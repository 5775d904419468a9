/*
 * One row of a member count grouped by recharge bracket: the RechargeRangeEnum bracket and how
 * many members fall in it.
 */
package com.altarex.common.model.stat;

import com.altarex.common.enums.stat.RechargeRangeEnum;

import java.io.Serializable;

/**
 * 按充值区间统计会员人数
 */
public class MemberRechargeRange implements Serializable {

    private static final long serialVersionUID = -5410541374299812272L;
    
    /** 充值区间 */
    private RechargeRangeEnum rechargeRange;
    
    /** 人数 */
    private int count;

    public RechargeRangeEnum getRechargeRange() {
        return rechargeRange;
    }

    public void setRechargeRange(RechargeRangeEnum rechargeRange) {
        this.rechargeRange = rechargeRange;
    }

    /**
     * The count is a primitive int, so a row that was never filled reads as 0, not null.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    
}
