/*
 * Holds one coupon record tied to a customer: the owning customer and member card, the linked
 * coupon id, coupon terms with the same names and types as those in DiscountCoupon, and state such
 * as the payment, sharing, use and validity flags plus the cash and gift balances. Fields are only
 * stored and returned; no method here checks them or derives one value from another. equals and
 * hashCode use id alone, toString returns name, and clone returns a shallow copy already typed as
 * CustomerDiscountConfig.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.DiscountCouponTypeEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 客户套餐的配置参数
 */
public class CustomerDiscountConfig implements Serializable,Cloneable {

    /**
     * Fixed serial version; changing it makes previously serialized records fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -6594380549635452102L;

    //编号uuid
    private String id;
    /**
     * Plain string key, set independently of the customer field; nothing in this class keeps the
     * two consistent.
     */
    private String customerId;

    private String memberCardId;

    //卡名称
    private String memberCardName;
    //优惠券编号
    private String discountCouponId;

    /**
     * 优惠券名称
     */
    private String name;

    /**
     * 使用期限
     */
    private Date timeLimit;


    /**
     * Boxed Integer, so it is null until set, as is totalDegree.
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
     * Stored by reference without copying; ServerInfo entries compare by serverNum only.
     */
    private List<ServerInfo> serverInfoList;
    /**
     * Stored alongside serverNum and serverInfoList, but no method here fills it from them, so
     * each has to be set separately.
     */
    private String serverName;
    //配置
    private String inventoryId;
    private List<Inventory> selectInventoryList;
    /**
     * Set independently of inventoryId and selectInventoryList; this class never derives the name
     * from them.
     */
    private String inventoryName;
    private String memo;
    private Date createTime;
    private String creater;
    //服务权
    private String operationName;
    private String employeeName;
    /**
     * 总点数
     */
    private Integer totalDegree;
    /**
     * 是不是收款的标识
     */
    private boolean isPayment;
    /**
     * 会员消费单号
     */
    private String consumptionNum;
    /**
     * Boxed Double, so it is null until set; unboxing it throws NullPointerException in that case.
     */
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
     * 是否有使用期限
     */
    private Boolean timeLimitStatus;
    /**
     * 温馨提示
     */
    private String warmTip;
    //是否为赠送的优惠券
    private boolean isShareCoupon;
    //被分享的客户编号
    private String shareCustomerId;
    /**
     * 判断卡能否转赠
     */
    private Boolean isCanShare;
    /**
     * 判断是否使用了
     */
    private boolean isUsed;
    /**
     * 优惠券类型
     */
    private DiscountCouponTypeEnum couponType;
    /**
     * 赠送金额
     */
    private double giveAwayAmount;
    /**
     * On a new instance, the primitive flags isValid, isUsed, isPayment and isShareCoupon default
     * to false, while the boxed isCanShare starts as null.
     */
    private boolean isValid;

    /**
     * Primitive double, so it reads 0.0 until set, as do cashBalance, presentBalance and
     * giveAwayAmount.
     */
    private double beforeUpgradeBalance;

    //现金余额
    private double cashBalance;
    //禮品余额
    private double presentBalance;

    /**
     * The explicit false equals the default for a boolean field, so removing the initializer
     * changes nothing.
     */
    private boolean judge = false;
    //所属套餐购买记录
    private String discountGroupId;
    /**
     * clone copies this reference as is, so a clone and its source point at the same Customer
     * object.
     */
    private Customer customer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMemberCardId() {
        return memberCardId;
    }

    public void setMemberCardId(String memberCardId) {
        this.memberCardId = memberCardId;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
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

    public String getMemberCardName() {
        return memberCardName;
    }

    public void setMemberCardName(String memberCardName) {
        this.memberCardName = memberCardName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public Integer getTotalDegree() {
        return totalDegree;
    }

    public void setTotalDegree(Integer totalDegree) {
        this.totalDegree = totalDegree;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names are built from the field name isPayment, which gives isIsPayment and
     * setIsPayment; JavaBeans introspection derives a property named isPayment from them.
     */
    public boolean isIsPayment() {
        return isPayment;
    }

    public void setIsPayment(boolean isPayment) {
        this.isPayment = isPayment;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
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

    public Boolean getTimeLimitStatus() {
        return timeLimitStatus;
    }

    public void setTimeLimitStatus(Boolean timeLimitStatus) {
        this.timeLimitStatus = timeLimitStatus;
    }

    public String getWarmTip() {
        return warmTip;
    }

    public void setWarmTip(String warmTip) {
        this.warmTip = warmTip;
    }

    public boolean isIsShareCoupon() {
        return isShareCoupon;
    }

    public void setIsShareCoupon(boolean isShareCoupon) {
        this.isShareCoupon = isShareCoupon;
    }

    public String getShareCustomerId() {
        return shareCustomerId;
    }

    public void setShareCustomerId(String shareCustomerId) {
        this.shareCustomerId = shareCustomerId;
    }

    /**
     * Returns the boxed field, so the result is null when never set, and unboxing it in a
     * condition throws NullPointerException.
     */
    public Boolean getIsCanShare() {
        return isCanShare;
    }

    public void setIsCanShare(Boolean isCanShare) {
        this.isCanShare = isCanShare;
    }

    public boolean isIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public double getBeforeUpgradeBalance() {
        return beforeUpgradeBalance;
    }

    public void setBeforeUpgradeBalance(double beforeUpgradeBalance) {
        this.beforeUpgradeBalance = beforeUpgradeBalance;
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

    public double getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public double getPresentBalance() {
        return presentBalance;
    }

    public void setPresentBalance(double presentBalance) {
        this.presentBalance = presentBalance;
    }

    public boolean isJudge() {
        return judge;
    }

    public void setJudge(boolean judge) {
        this.judge = judge;
    }

    public String getDiscountGroupId() {
        return discountGroupId;
    }

    public void setDiscountGroupId(String discountGroupId) {
        this.discountGroupId = discountGroupId;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Hash comes from id only, matching equals; a null id gives 41 * 3 + 0 = 123, and any other id
     * adds its String hash code to 123.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut returns true before any field is compared.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a plain
        // CustomerDiscountConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CustomerDiscountConfig other = (CustomerDiscountConfig) obj;
        // Objects.equals treats two null ids as equal, so records without an id compare equal to
        // each other.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when name has not been set.
        return name;
    }

    /**
     * The covariant return type lets callers use the copy without a cast.
     */
    @Override
    public CustomerDiscountConfig clone() {
        CustomerDiscountConfig config = null;
        try {
            // Shallow copy: the lists, the Dates and customer are shared with the source, not
            // duplicated.
            config = (CustomerDiscountConfig) super.clone();
        } catch (CloneNotSupportedException ex) {
            // Because the class implements Cloneable, super.clone does not throw here; if it ever
            // did, the trace is printed and null is returned.
            ex.printStackTrace();
        }
        return config;
    }

}
