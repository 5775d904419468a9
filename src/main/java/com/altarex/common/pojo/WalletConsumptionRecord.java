/*
 * Records one wallet consumption on a customer's member card: the card, customer, consumption
 * number, type, amount and present amount, the employees involved, the discount configuration and
 * a memo. It is a plain serializable bean with no logic. Pairs of related fields, such as the
 * discount configuration and its id or the customer and customerId, are set separately, so callers
 * must keep them in step.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.WalletConsumptionEnum;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WalletConsumptionRecord implements Serializable {

    private static final long serialVersionUID = 5220019451612021477L;

    private MemberCard memberCard;
    private String id;
    private String consumptionNum;
    private String cardId;
    private String customerId;
    /**
     * Enum type of the record; null until set, so switching on it unset throws
     * NullPointerException.
     */
    private WalletConsumptionEnum type;
    /**
     * amount and presentAmount are separate boxed values. Each is null until set, and this class
     * never combines them.
     */
    private Double amount;
    private String jobNumber;
    /**
     * List kept by reference: the setter stores the caller's list and the getter hands it back, so
     * later changes to it show here.
     */
    private List<Employee> employees;
    private CustomerDiscountConfig customerDiscountConfig;
    private Boolean discountDefaultSupplement;
    /**
     * Kept apart from the customerDiscountConfig object; setting one does not change the other.
     */
    private String customerDiscountConfigId;
    private Double presentAmount;
    private String mainServiceEmployee;
    private String memo;
    /**
     * Primitive, so it reads false until set, unlike the boxed Boolean flag above, which reads
     * null.
     */
    private boolean mergePrice;
    /**
     * customer and customerId are independent fields; setCustomer does not update customerId.
     */
    private Customer customer;
    private Date createTime;
    private String empName;
    /**
     * creater and empName are plain text, separate from jobNumber and the employee list.
     */
    private String creater;

    public MemberCard getMemberCard() {
        return memberCard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public WalletConsumptionEnum getType() {
        return type;
    }

    public void setType(WalletConsumptionEnum type) {
        this.type = type;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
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

    public CustomerDiscountConfig getCustomerDiscountConfig() {
        return customerDiscountConfig;
    }

    public void setCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) {
        this.customerDiscountConfig = customerDiscountConfig;
    }

    public Boolean getDiscountDefaultSupplement() {
        return discountDefaultSupplement;
    }

    public String getCustomerDiscountConfigId() {
        return customerDiscountConfigId;
    }

    public void setCustomerDiscountConfigId(String customerDiscountConfigId) {
        this.customerDiscountConfigId = customerDiscountConfigId;
    }

    public Double getPresentAmount() {
        return presentAmount;
    }

    public void setPresentAmount(Double presentAmount) {
        this.presentAmount = presentAmount;
    }

    public String getMainServiceEmployee() {
        return mainServiceEmployee;
    }

    public void setMainServiceEmployee(String mainServiceEmployee) {
        this.mainServiceEmployee = mainServiceEmployee;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isMergePrice() {
        return mergePrice;
    }

    public void setMergePrice(boolean mergePrice) {
        this.mergePrice = mergePrice;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getEmpName() {
        return empName;
    }

    public String getCreater() {
        return creater;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }
}
