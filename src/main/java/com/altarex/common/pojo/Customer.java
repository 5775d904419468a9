/*
 * Holds a customer's profile as a mutable, serializable bean. It covers contact details, member
 * level, balances, and lists of discount configs, consign products, appointments and consumptions,
 * all exposed through getters and setters. It does not override equals or hashCode, so two
 * Customer objects are equal only when they are the same reference, even with the same id. A
 * Consumption can point back to a Customer that lists it. Java serialization writes each shared
 * object once, so such loops serialize without endless recursion.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.MemberLevelEnum;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Customer implements Serializable {

    /**
     * Keep this value fixed once instances have been serialized. Changing it makes earlier
     * serialized Customer data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 7806171390803537929L;

    /**
     * Each list field is null until its setter runs. Getters return the stored reference, so
     * editing a returned list edits this Customer.
     */
    private List<CustomerDiscountConfig> customerDiscountConfigs;
    private String id;
    private String mobile;
    private String memberCard4Import;
    private String memberLabel;
    private RecordState recordState;
    private String name;
    private MemberLevelEnum memberLevel;
    /**
     * gender is an Integer and may be null. This class gives no meaning to particular values.
     */
    private Integer gender;
    /**
     * The Date fields are mutable objects handed out by reference, so changing a returned Date
     * changes this Customer.
     */
    private Date birthday;
    private String wechat;
    private String address;
    private String memo;
    private String email;
    private String qq;
    private String familiarEmployeeNum;
    private List<ConsignProduct> consignProducts;
    private List<AppointmentInfo> curDayAppoints;
    /**
     * curDayConsumptions and consumptionList are separate lists. Nothing keeps one a subset of the
     * other or filters either by date.
     */
    private List<Consumption> curDayConsumptions;
    private String openID;
    private String creater;
    /**
     * prestore and debtPrice are Double wrappers that may be null, and unboxing them then throws
     * NullPointerException.
     */
    private Double prestore;
    /**
     * This single config is separate from the customerDiscountConfigs list. Setting it does not
     * add it to the list.
     */
    private CustomerDiscountConfig customerDiscountConfigImport;
    private Date createTime;
    private String modifier;
    private Date modifyTime;
    private Double debtPrice;
    private List<Consumption> consumptionList;

    public List<CustomerDiscountConfig> getCustomerDiscountConfigs() {
        return customerDiscountConfigs;
    }

    public void setCustomerDiscountConfigs(List<CustomerDiscountConfig> customerDiscountConfigs) {
        this.customerDiscountConfigs = customerDiscountConfigs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMemberCard4Import() {
        return memberCard4Import;
    }

    public void setMemberCard4Import(String memberCard4Import) {
        this.memberCard4Import = memberCard4Import;
    }

    public String getMemberLabel() {
        return memberLabel;
    }

    public void setMemberLabel(String memberLabel) {
        this.memberLabel = memberLabel;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MemberLevelEnum getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(MemberLevelEnum memberLevel) {
        this.memberLevel = memberLevel;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getFamiliarEmployeeNum() {
        return familiarEmployeeNum;
    }

    public void setFamiliarEmployeeNum(String familiarEmployeeNum) {
        this.familiarEmployeeNum = familiarEmployeeNum;
    }

    public List<ConsignProduct> getConsignProducts() {
        return consignProducts;
    }

    public void setConsignProducts(List<ConsignProduct> consignProducts) {
        this.consignProducts = consignProducts;
    }

    public List<AppointmentInfo> getCurDayAppoints() {
        return curDayAppoints;
    }

    public void setCurDayAppoints(List<AppointmentInfo> curDayAppoints) {
        this.curDayAppoints = curDayAppoints;
    }

    public List<Consumption> getCurDayConsumptions() {
        return curDayConsumptions;
    }

    public void setCurDayConsumptions(List<Consumption> curDayConsumptions) {
        this.curDayConsumptions = curDayConsumptions;
    }

    public String getOpenID() {
        return openID;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public Double getPrestore() {
        return prestore;
    }

    public void setPrestore(Double prestore) {
        this.prestore = prestore;
    }

    public CustomerDiscountConfig getCustomerDiscountConfigImport() {
        return customerDiscountConfigImport;
    }

    public void setCustomerDiscountConfigImport(CustomerDiscountConfig customerDiscountConfigImport) {
        this.customerDiscountConfigImport = customerDiscountConfigImport;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Double getDebtPrice() {
        return debtPrice;
    }

    public void setDebtPrice(Double debtPrice) {
        this.debtPrice = debtPrice;
    }

    public List<Consumption> getConsumptionList() {
        return consumptionList;
    }

    public void setConsumptionList(List<Consumption> consumptionList) {
        this.consumptionList = consumptionList;
    }

    /**
     * toString returns only the name, which is null when unset. String concatenation and
     * String.valueOf then print the text null.
     */
    @Override
    public String toString() {
        return name;
    }
}
