/*
 * Carries one repayment entry as a serializable bean: when it was created, the amount repaid and
 * who created it, each read and written through a plain getter and setter pair.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;

public class DebtRepayHistory implements Serializable {

    private static final long serialVersionUID = 2286282401280208651L;

    private Date createTime;
    /**
     * Boxed, so an entry whose amount was never set reads back null rather than 0.
     */
    private Double repayPrice;
    private String creater;

    public Date getCreateTime() {
        return createTime;
    }

    public Double getRepayPrice() {
        return repayPrice;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setRepayPrice(Double repayPrice) {
        this.repayPrice = repayPrice;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }
}
