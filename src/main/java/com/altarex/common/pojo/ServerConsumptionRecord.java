/*
 * Serializable record of one service sold within a consumption. It holds the identifying numbers,
 * the coupon, a chain of prices, the split of payment into cash and present amounts, the cost, the
 * consumables used and the staff involved. Every field is a plain nullable reference handled by
 * accessors, and nothing is derived or checked here. It does not override equals or hashCode, so
 * two records with the same id remain distinct in sets and maps.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ServerConsumptionRecord implements Serializable {

    private static final long serialVersionUID = -1805737807622260695L;

    private String consumptionNum;
    private String serverNum;
    private String discountCouponId;
    private String customerId;
    /**
     * sellPrice, discount, shouldPrice and practicalPrice are four independent Doubles. Setting
     * sellPrice to 100 and discount to 0.8 leaves shouldPrice untouched, because nothing here
     * computes one value from another.
     */
    private Double sellPrice;
    private Double discount;
    private Double shouldPrice;
    private Double practicalPrice;
    /**
     * The ServerInfo object sits beside serverNum and serverName, which are set separately, so a
     * caller replacing one must update the others to keep them matching.
     */
    private ServerInfo serverInfo;
    private String jobNumber;
    private String creater;
    private String modifier;
    private String memo;
    /**
     * The list reference is stored as passed, so later edits to the caller's list change this
     * record's consumables; a null list is accepted.
     */
    private List<ConsumablesProductRecord> consumablesProductRecords;
    /**
     * Date is mutable and kept by reference, so changing the Date passed to setCreateTime also
     * changes this record's time.
     */
    private Date createTime;
    private String discountCouponName;
    private String serverName;
    /**
     * Boxed count that is null when never set; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer number;
    /**
     * employees, mainServiceEmployee and serviceStaffRecords are three separate views of staff,
     * each replaced on its own. The mainServiceEmployee string is not looked up in either list
     * here.
     */
    private List<Employee> employees;
    private String id;
    private String mainServiceEmployee;
    private List<ConsumptionServiceStaffRecord> serviceStaffRecords;
    private CustomerDiscountConfig customerDiscountConfig;
    /**
     * useCashAmount and usePresentAmount are stored apart from practicalPrice, with no check that
     * they add up to it; either may be null.
     */
    private Double useCashAmount;
    private Double usePresentAmount;
    /**
     * Nullable like the prices, and never derived from the consumables list.
     */
    private Double cost;

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getShouldPrice() {
        return shouldPrice;
    }

    public void setShouldPrice(Double shouldPrice) {
        this.shouldPrice = shouldPrice;
    }

    public Double getPracticalPrice() {
        return practicalPrice;
    }

    public void setPracticalPrice(Double practicalPrice) {
        this.practicalPrice = practicalPrice;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<ConsumablesProductRecord> getConsumablesProductRecords() {
        return consumablesProductRecords;
    }

    public void setConsumablesProductRecords(List<ConsumablesProductRecord> consumablesProductRecords) {
        this.consumablesProductRecords = consumablesProductRecords;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDiscountCouponName() {
        return discountCouponName;
    }

    public void setDiscountCouponName(String discountCouponName) {
        this.discountCouponName = discountCouponName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainServiceEmployee() {
        return mainServiceEmployee;
    }

    public void setMainServiceEmployee(String mainServiceEmployee) {
        this.mainServiceEmployee = mainServiceEmployee;
    }

    public List<ConsumptionServiceStaffRecord> getServiceStaffRecords() {
        return serviceStaffRecords;
    }

    public void setServiceStaffRecords(List<ConsumptionServiceStaffRecord> serviceStaffRecords) {
        this.serviceStaffRecords = serviceStaffRecords;
    }

    public CustomerDiscountConfig getCustomerDiscountConfig() {
        return customerDiscountConfig;
    }

    public void setCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) {
        this.customerDiscountConfig = customerDiscountConfig;
    }

    public Double getUseCashAmount() {
        return useCashAmount;
    }

    public void setUseCashAmount(Double useCashAmount) {
        this.useCashAmount = useCashAmount;
    }

    public Double getUsePresentAmount() {
        return usePresentAmount;
    }

    public void setUsePresentAmount(Double usePresentAmount) {
        this.usePresentAmount = usePresentAmount;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getCost() {
        return cost;
    }
}
