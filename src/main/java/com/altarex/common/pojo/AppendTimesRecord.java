/*
 * Holds one record of extra usage counts added to a customer's discount item: the price change,
 * whether it was paid, the staff involved, and a snapshot of price and counts taken before the
 * addition. Setters assign the passed objects as they are, so the employee list and create time
 * are shared with whoever set them. Equality and hashing rest only on id, so records with equal
 * ids, or with both ids null, count as the same record in sets and maps, whatever their other
 * fields hold.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AppendTimesRecord implements Serializable {

    /**
     * Fixed serialization version; serialized copies only load into a class declaring this same
     * value.
     */
    private static final long serialVersionUID = -7072183063959855388L;
    /**
     * Sole field read by equals and hashCode; changing it while the record sits in a HashSet or is
     * a HashMap key leaves it in the wrong bucket.
     */
    private String id;
    /**
     * 消费单号
     */
    private String consumptionNum;
    /**
     * 顾客产品
     */
    private String customerDiscountID;
    /**
     * 顾客id
     */
    private String customerID;
    /**
     * 变动金额
     */
    private double practicalPrice;
    /**
     * 增加次数
     */
    private int appendTimes;
    /**
     * 是否付款
     */
    private boolean payment;
    /**
     * 主服务员工id
     */
    private String mainServiceEmployee;
    /**
     * 员工编号
     */
    private String jobNumber;
    /**
     * 添加前专卖店价格
     */
    private Double sellPriceBeforeAppend;
    /**
     * 添加前剩余次数
     */
    private int leftCountBeforeAppend;
    /**
     * 添加前总次数
     */
    private int totalCountBeforeAppend;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 创建人id
     */
    private String creater;

    /**
     * 员工列表
     */
    private List<Employee> employees;
    /**
     * 折扣详细信息
     */
    private CustomerDiscountConfig customerDiscountConfig;
    /**
     * 对应的添加次数记录是否进行合并：
     * 1.是否支付
     * 2.相同的员工、对应的卡卷
     */
    private boolean mergeTimes;

    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public String getCustomerDiscountID() {
        return customerDiscountID;
    }

    public void setCustomerDiscountID(String customerDiscountID) {
        this.customerDiscountID = customerDiscountID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public double getPracticalPrice() {
        return practicalPrice;
    }

    public void setPracticalPrice(double practicalPrice) {
        this.practicalPrice = practicalPrice;
    }

    public int getAppendTimes() {
        return appendTimes;
    }

    public void setAppendTimes(int appendTimes) {
        this.appendTimes = appendTimes;
    }

    public boolean isPayment() {
        return payment;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public String getMainServiceEmployee() {
        return mainServiceEmployee;
    }

    public void setMainServiceEmployee(String mainServiceEmployee) {
        this.mainServiceEmployee = mainServiceEmployee;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    /**
     * Boxed unlike the count fields, so it can stay null when no prior price was captured;
     * unboxing that null into a double would throw NullPointerException.
     */
    public Double getSellPriceBeforeAppend() {
        return sellPriceBeforeAppend;
    }

    public void setSellPriceBeforeAppend(Double sellPriceBeforeAppend) {
        this.sellPriceBeforeAppend = sellPriceBeforeAppend;
    }

    /**
     * Defaults to 0 when never set, which cannot be told apart from a real count of zero.
     */
    public int getLeftCountBeforeAppend() {
        return leftCountBeforeAppend;
    }

    public void setLeftCountBeforeAppend(int leftCountBeforeAppend) {
        this.leftCountBeforeAppend = leftCountBeforeAppend;
    }

    public int getTotalCountBeforeAppend() {
        return totalCountBeforeAppend;
    }

    public void setTotalCountBeforeAppend(int totalCountBeforeAppend) {
        this.totalCountBeforeAppend = totalCountBeforeAppend;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this record and
     * the getter.
     */
    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public CustomerDiscountConfig getCustomerDiscountConfig() {
        return customerDiscountConfig;
    }

    public void setCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) {
        this.customerDiscountConfig = customerDiscountConfig;
    }

    /**
     * Reads only the flag; no merging happens in this class.
     */
    public boolean isMergeTimes() {
        return mergeTimes;
    }

    public void setMergeTimes(boolean mergeTimes) {
        this.mergeTimes = mergeTimes;
    }


    /**
     * Mixes only id into a fixed seed: 17 * 3 + Objects.hashCode(id), so a null id gives 51 and
     * any other id gives 51 plus its own hash. This matches equals, which also compares only id.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 17 * hash + Objects.hashCode(this.id);

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass is never equal to a plain
        // AppendTimesRecord even when the ids match.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final AppendTimesRecord other = (AppendTimesRecord) obj;
        // Objects.equals treats two null ids as equal, so two unsaved records without ids compare
        // equal to each other.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

}
