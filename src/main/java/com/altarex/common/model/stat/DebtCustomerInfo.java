/*
 * Serializable holder for one customer's debt summary: the customer's id and name, the total
 * amount owed, the number of debt entries and the latest debt date. It holds no logic, and
 * setLatestDate stores the caller's Date reference, so later changes to that Date show through the
 * getter.
 */
package com.altarex.common.model.stat;

import java.io.Serializable;
import java.util.Date;

/**
 * 挂账用户信息
 */
public class DebtCustomerInfo implements Serializable {
    
    /**
     * Fixed serialization id; keeping it unchanged lets instances serialized under this id still
     * be read after compatible field changes.
     */
    private static final long serialVersionUID = -6785553377093437617L;
    
    // 用户ID
    private String customerId;
    
    // 用户名称
    private String customerName;
    
    /** 挂账金额 */
    private double debtAmount;
    
    /** 挂账笔数 */
    private int debtCount;
    
    /** 最近挂账日期 */
    private Date latestDate;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(double debtAmount) {
        this.debtAmount = debtAmount;
    }

    public int getDebtCount() {
        return debtCount;
    }

    public void setDebtCount(int debtCount) {
        this.debtCount = debtCount;
    }

    public Date getLatestDate() {
        return latestDate;
    }

    public void setLatestDate(Date latestDate) {
        this.latestDate = latestDate;
    }
    
}
