/*
 * Holds one coupon configuration as a mutable bean: its limits and amounts, the service items and
 * inventory it applies to, stored-value and sharing settings, usage counters and audit fields.
 * Fields are only stored and returned through plain getters and setters, with no validation and no
 * derived values. Identity rests on id alone, because equals and hashCode both read only that
 * field, so collections treat two coupons with the same id as one. toString and getDisplayValue
 * both return the name, and clone gives a shallow field-for-field copy.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.model.INameObjectItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 优惠券配置项
 */
public class DiscountCoupon implements Serializable, Cloneable, INameObjectItem {

    /**
     * Fixed serial version, so serialized coupons stay readable while the field layout remains
     * compatible; changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7891882887818519484L;

    //主键
    private String id;

    /**
     * 名称
     */
    private String name;

    /**
     * 使用期限
     */
    private Date timeLimit;

    /**
     * Boxed Integer, so it is null until set, unlike the primitive counters sendPeopleNumber,
     * transactionCount and useCount, which start at 0.
     */
    private Integer number;
    /**
     * 可减免点项
     */
    private Double discount;
    /**
     * 可减免金额
     */
    private Double abatement;

    private Date arrivalTime;

    private Double consumptionPrice;

    /**
     * 服务项目编号
     */
    private String serverNum;
    /**
     * ServerInfo compares by serverNum only, so contains, indexOf or remove on this list match
     * entries by that number and ignore their other fields.
     */
    private List<ServerInfo> serverInfoList;

    //配置
    private String inventoryId;
    /**
     * The setter stores the caller's list reference without copying it, so later changes the
     * caller makes to that list show up here.
     */
    private List<Inventory> selectInventoryList;

    private String memo;

    //数据状态
    private RecordState recordState;
    /**
     * Audit fields; equals and hashCode ignore them, as they ignore every field except id.
     */
    private Date createTime;
    private Date modifyTime;
    private String creater;
    private String modifier;
    private Double sellPrice;
    /**
     * 是否是储值卡
     */
    private boolean storedValue;
    /**
     * 充值金额
     */
    private Double storedMoney;
    /**
     * 起订金额
     */
    private Double minRechargeMoney;
    /**
     * 温馨提示
     */
    private String warmTip;
    /**
     * 客户能否进行转让交换
     */
    private boolean canTransaction;
    /**
     * 是否可以赠送
     */
    private boolean canShare;
    /**
     * 可赠送人次
     */
    private int sendPeopleNumber;
    private DiscountCouponStatusEnum status;
    /**
     * 优惠券赠送相关数据
     */
    private DiscountCouponShareRegulation shareRegulation;
    /**
     * Held by reference like the other lists; clone does not duplicate it, so a clone and its
     * source share the same list object.
     */
    private List<DiscountCouponShareInfo> discountCouponShareInfos;
    /**
     * 是否有使用期限
     */
    private Boolean timeLimitStatus;
    /**
     * 优惠券类型
     */
    private DiscountCouponTypeEnum couponType;
    /**
     * 赠送金额
     */
    private double giveAwayAmount;
    /**
     * 转赠次数
     */
    private int transactionCount;
    /**
     * 使用次数
     */
    private int useCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Date timeLimit) {
        this.timeLimit = timeLimit;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getAbatement() {
        return abatement;
    }

    public void setAbatement(Double abatement) {
        this.abatement = abatement;
    }

    public Date getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public Double getConsumptionPrice() {
        return consumptionPrice;
    }

    public void setConsumptionPrice(Double consumptionPrice) {
        this.consumptionPrice = consumptionPrice;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public List<ServerInfo> getServerInfoList() {
        return serverInfoList;
    }

    public void setServerInfoList(List<ServerInfo> serverInfoList) {
        this.serverInfoList = serverInfoList;
    }

    public List<Inventory> getSelectInventoryList() {
        return selectInventoryList;
    }

    public void setSelectInventoryList(List<Inventory> selectInventoryList) {
        this.selectInventoryList = selectInventoryList;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public boolean isStoredValue() {
        return storedValue;
    }

    public void setStoredValue(boolean storedValue) {
        this.storedValue = storedValue;
    }

    public Double getStoredMoney() {
        return storedMoney;
    }

    public void setStoredMoney(Double storedMoney) {
        this.storedMoney = storedMoney;
    }

    public Double getMinRechargeMoney() {
        return minRechargeMoney;
    }

    public void setMinRechargeMoney(Double minRechargeMoney) {
        this.minRechargeMoney = minRechargeMoney;
    }

    public String getWarmTip() {
        return warmTip;
    }

    public void setWarmTip(String warmTip) {
        this.warmTip = warmTip;
    }

    public boolean isCanTransaction() {
        return canTransaction;
    }

    public void setCanTransaction(boolean canTransaction) {
        this.canTransaction = canTransaction;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public int getSendPeopleNumber() {
        return sendPeopleNumber;
    }

    public void setSendPeopleNumber(int sendPeopleNumber) {
        this.sendPeopleNumber = sendPeopleNumber;
    }

    public DiscountCouponStatusEnum getStatus() {
        return status;
    }

    public void setStatus(DiscountCouponStatusEnum status) {
        this.status = status;
    }

    public List<DiscountCouponShareInfo> getDiscountCouponShareInfos() {
        return discountCouponShareInfos;
    }

    public void setDiscountCouponShareInfos(List<DiscountCouponShareInfo> discountCouponShareInfos) {
        this.discountCouponShareInfos = discountCouponShareInfos;
    }

    public DiscountCouponShareRegulation getShareRegulation() {
        return shareRegulation;
    }

    public void setShareRegulation(DiscountCouponShareRegulation shareRegulation) {
        this.shareRegulation = shareRegulation;
    }

    /**
     * Boxed Boolean, so it can be null as well as true or false; using the result directly in an
     * if statement throws NullPointerException when it was never set.
     */
    public Boolean getTimeLimitStatus() {
        return timeLimitStatus;
    }

    public void setTimeLimitStatus(Boolean timeLimitStatus) {
        this.timeLimitStatus = timeLimitStatus;
    }

    public DiscountCouponTypeEnum getCouponType() {
        return couponType;
    }

    public void setCouponType(DiscountCouponTypeEnum couponType) {
        this.couponType = couponType;
    }

    /**
     * Primitive double, so an unset amount reads as 0.0 rather than null, unlike the boxed
     * abatement and storedMoney.
     */
    public double getGiveAwayAmount() {
        return giveAwayAmount;
    }

    public void setGiveAwayAmount(double giveAwayAmount) {
        this.giveAwayAmount = giveAwayAmount;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(int transactionCount) {
        this.transactionCount = transactionCount;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    /**
     * Hash comes from id only, matching equals; for example, a null id gives 29 * 5 + 0 = 145, and
     * any other id gives 145 plus its String hash code, with int overflow wrapping silently.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 29 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects null before the class check, so obj.getClass() is never called on null.
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals a plain
        // DiscountCoupon, even when the ids match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DiscountCoupon other = (DiscountCoupon) obj;
        // Objects.equals treats two null ids as equal, so two coupons that have no id yet compare
        // equal to each other.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the raw name, so toString yields null when no name has been set.
        return name;
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Object.clone copies each field value as is: the Dates, the lists and shareRegulation
            // stay shared with the source, so copy them before changing them on a clone.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            // Because the class implements Cloneable, super.clone does not throw here; if it ever
            // did, the stack trace is printed and null is returned.
            ex.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getDisplayValue() {
        // Delegates to getName, so the display value and toString always give the same text.
        return getName();
    }

}
