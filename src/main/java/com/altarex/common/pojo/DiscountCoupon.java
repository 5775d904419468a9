/*
 * Holds one coupon definition as a mutable bean: its price and value terms, gifted service items
 * and goods, sharing and trading flags, audit fields and usage counters, all read and written
 * through plain getters and setters with no checks. Identity rests on id alone: equals and
 * hashCode use only id, so two coupons with different names or prices but the same id are equal,
 * and two coupons whose ids are both null are also equal. clone makes a shallow copy. Both
 * toString and getDisplayValue return the name, so any code that shows the coupon through either
 * one sees its name.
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
 * 优惠卡
 */
public class DiscountCoupon implements Serializable, Cloneable, INameObjectItem {
    /**
     * Fixed serialization id; changing it makes coupons serialized earlier fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = -7891882887818519484L;

    /**
     * The only field used by equals and hashCode; changing it while the coupon sits in a HashSet
     * or serves as a HashMap key leaves it in the wrong bucket.
     */
    private String id;

    //优惠券名称
    private String name;

    //优惠券到期时间
    private Date timeLimit;

    //赠送次数
    private Integer number;

    //赠送折扣
    private Double discount;

    //优惠券赠送的金额，抵扣金额
    private Double abatement;

    //上门时间
    private Date arrivalTime;

    //售卖下限
    private Double consumptionPrice;

    //赠送服务项目内容
    private String serverNum;

    //赠送服务项目
    private List<ServerInfo> serverInfoList;

    //赠送商品字符串
    private String inventoryId;

    //赠送商品
    private List<Inventory> selectInventoryList;

    //优惠券备注
    private String memo;

    //记录状态
    private RecordState recordState;

    //创建时间
    private Date createTime;

    //修改时间
    private Date modifyTime;

    //创建人
    private String creater;

    //最后修改人
    private String modifier;

    //出售价
    private Double sellPrice;

    //储值，true，代表该优惠券有储值功能
    private boolean storedValue;

    //储值金额
    private Double storedMoney;

    //最低充值金额
    private Double minRechargeMoney;

    //温馨提示
    private String warmTip;

    //是否可以交易
    private boolean canTransaction;

    //是否可以分享
    private boolean canShare;

    //只能被分享的次数
    private int sendPeopleNumber;

    //优惠券状态
    private DiscountCouponStatusEnum status;

    //分享规则
    private DiscountCouponShareRegulation shareRegulation;

    //优惠券的分享情况
    private List<DiscountCouponShareInfo> discountCouponShareInfos;

    //是否开启时间限制
    private Boolean timeLimitStatus;

    //优惠券类型
    private DiscountCouponTypeEnum couponType;

    //赠送的金额
    private double giveAwayAmount;

    //统计信息：总赠送次数
    private int transactionCount;

    //统计信息：总使用次数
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

    /**
     * Boxed, so a count never set comes back null, and unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * Discount, abatement, consumption price, sell price, stored money and minimum recharge are
     * all boxed Double, so unset values are null, while giveAwayAmount is a primitive double and
     * defaults to 0.0.
     */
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

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * coupon and in every clone made from it.
     */
    public List<ServerInfo> getServerInfoList() {
        return serverInfoList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list change this coupon.
     */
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

    /**
     * Primitive, so a coupon never configured reads false, as do canTransaction and canShare.
     */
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
     * Boxed, so it has three states: null when never set, besides true and false; using it
     * directly in an if throws NullPointerException when it is null.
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

    @Override
    public int hashCode() {
        // Seed 5 and multiplier 29 over id only; for a null id Objects.hashCode gives 0, so the
        // hash is 29 * 5 = 145, which agrees with equals treating two null ids as equal.
        int hash = 5;
        hash = 29 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // There is no this == obj shortcut, but the same instance still ends up equal through the
        // id comparison below.
        if (obj == null) {
            return false;
        }
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals a plain DiscountCoupon, even when the ids match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DiscountCoupon other = (DiscountCoupon) obj;
        // Objects.equals counts two null ids as equal and otherwise calls String.equals.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set; string concatenation then shows the text "null".
        return this.name;
    }

    /**
     * Public with a covariant return type, so callers get a DiscountCoupon without a cast.
     */
    @Override
    public DiscountCoupon clone() {
        try {
            // Field-by-field copy: the lists, the Date objects, the share regulation and the share
            // infos are shared with the original, so mutating any of them through the clone also
            // changes the original.
            return (DiscountCoupon) super.clone();
        } catch (CloneNotSupportedException ex) {
            // Does not occur while the class implements Cloneable; if it did, the trace would be
            // printed and callers would receive null.
            ex.printStackTrace();
           return null;
        }
    }

    @Override
    public String getDisplayValue() {
        // Same text as toString; null when the name is unset.
        return this.getName();
    }
}
