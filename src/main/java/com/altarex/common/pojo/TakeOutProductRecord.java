/*
 * Records one product taken out within a consumption: the consumption and customer it belongs to,
 * the inventory item, its several prices, coupon and discount configuration, the employees
 * involved and the cash and present amounts. It is a plain bean: every field is set through
 * setters and nothing is computed or checked here. Keeping related fields consistent is therefore
 * the callers' job.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TakeOutProductRecord implements Serializable {

    private static final long serialVersionUID = -5811192318054690950L;

    private String consumptionNum;
    private String customerId;
    /**
     * Stored apart from the inventory object; setting one does not update the other, so keep both
     * in step when changing either.
     */
    private String inventoryId;
    /**
     * discountCouponId and discountCouponName are separate fields with no link here, so a coupon
     * change must update both.
     */
    private String discountCouponId;
    /**
     * Held as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String number;
    /**
     * The money and rate fields are boxed Doubles: null until set, and unboxing a null one in
     * arithmetic throws NullPointerException.
     */
    private Double discount;
    private Double practicalPrice;
    private Double sellPrice;
    private Double shouldPrice;
    private Inventory inventory;
    private String jobNumber;
    /**
     * The setter stores the given list itself and the getter returns it, so changes made through
     * either reference show in this record.
     */
    private List<Employee> employees;
    private Date createTime;
    private String discountCouponName;
    private String productName;
    private String deductType;
    /**
     * Held as a whole object next to the coupon fields; this class never reads it or derives any
     * price from it.
     */
    private CustomerDiscountConfig customerDiscountConfig;
    private String mainServiceEmployee;
    /**
     * useCashAmount and usePresentAmount are set independently; nothing here relates them to each
     * other or to the prices.
     */
    private Double useCashAmount;
    private Double usePresentAmount;
    /**
     * The record's own identifier, distinct from consumptionNum. It plays no part in equality,
     * since the class keeps Object's equals and hashCode.
     */
    private String id;
    private Double purchasePrice;

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getPracticalPrice() {
        return practicalPrice;
    }

    public void setPracticalPrice(Double practicalPrice) {
        this.practicalPrice = practicalPrice;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Double getShouldPrice() {
        return shouldPrice;
    }

    public void setShouldPrice(Double shouldPrice) {
        this.shouldPrice = shouldPrice;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeductType() {
        return deductType;
    }

    public void setDeductType(String deductType) {
        this.deductType = deductType;
    }

    public CustomerDiscountConfig getCustomerDiscountConfig() {
        return customerDiscountConfig;
    }

    public void setCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) {
        this.customerDiscountConfig = customerDiscountConfig;
    }

    public String getMainServiceEmployee() {
        return mainServiceEmployee;
    }

    public void setMainServiceEmployee(String mainServiceEmployee) {
        this.mainServiceEmployee = mainServiceEmployee;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }
}
