/*
 * Records one sale of a discount group: group id and name, the sell price and the price actually
 * paid, a payment flag, related consumption and customer ids, creation time, and the job number
 * and main serving employee. It carries no logic; values pass in and out through accessors.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;

public class DiscountGroupRecord implements Serializable {

    private static final long serialVersionUID = 2863151150629579901L;

    private String discountGroupName;
    private Date createTime;
    /**
     * Kept apart from sellPrice, so a sale made at other than the listed price keeps both values.
     */
    private Double practicalPrice;
    private String id;
    private String consumptionNum;
    private String customerId;
    private String discountGroupId;
    private Double sellPrice;
    /**
     * Boxed flag: it stays null until set, and a caller that unboxes it before then gets a
     * NullPointerException.
     */
    private Boolean isPayment;
    /**
     * Same kind of key that Employee bases its equals and hashCode on.
     */
    private String jobNumber;
    private String mainServiceEmployee;

    public String getDiscountGroupName() {
        return discountGroupName;
    }

    public void setDiscountGroupName(String discountGroupName) {
        this.discountGroupName = discountGroupName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Double getPracticalPrice() {
        return practicalPrice;
    }

    public void setPracticalPrice(Double practicalPrice) {
        this.practicalPrice = practicalPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDiscountGroupId() {
        return discountGroupId;
    }

    public void setDiscountGroupId(String discountGroupId) {
        this.discountGroupId = discountGroupId;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setIsPayment(Boolean isPayment) {
        this.isPayment = isPayment;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getMainServiceEmployee() {
        return mainServiceEmployee;
    }

    public void setMainServiceEmployee(String mainServiceEmployee) {
        this.mainServiceEmployee = mainServiceEmployee;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }
}
