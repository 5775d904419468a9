/*
 * Holds one customer's discount or voucher record as a serializable, cloneable value object: who
 * owns it, its validity limits, usage count, discount and price amounts, and the service and
 * inventory items it applies to. Every field is reached only through its own getter and setter,
 * with no validation or derived values. Equality and hashing use `id` alone, so two instances with
 * different contents but the same `id` count as the same record. `toString` yields just the name,
 * and `clone` returns a shallow field-by-field copy.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CustomerDiscountConfig implements Serializable, Cloneable {

    /**
     * Fixed serial version, so changing fields in incompatible ways without changing this value
     * makes old serialized instances fail or load wrongly on deserialization.
     */
    private static final long serialVersionUID = -6594380549635452102L;
    /**
     * 主键id
     */
    private String id;
    /**
     * 客户id
     */
    private String customerId;
    /**
     * 客户会员卡Id
     */
    private String memberCardId;
    /**
     * 客户会员卡名称
     */
    private String memberCardName;
    /**
     * 代金券Id
     */
    private String discountCouponId;
    /**
     * 名称
     */
    private String name;
    /**
     * 期限
     */
    private Date timeLimit;
    /**
     * 次数
     */
    private Integer number;
    /**
     * 折扣
     */
    private Double discount;
    /**
     * 减免
     */
    private Double abatement;
    /**
     * 到达时间
     */
    private Date arrivalTime;
    /**
     * 消费价格
     */
    private Double consumptionPrice;
    /**
     * 服务编号
     */
    private String serverNum;
    /**
     * Stored and returned by reference: the setter keeps the caller's list, and `clone` leaves the
     * copy pointing at the same list object.
     */
    private List<ServerInfo> serverInfoList;
    /**
     * 服务名称
     */
    private String serverName;
    /**
     * 产品Id
     */
    private String inventoryId;
    /**
     * Also held by reference, so changes made through one clone's list are seen by the original.
     */
    private List<Inventory> selectInventoryList;
    /**
     * 产品名称
     */
    private String inventoryName;
    /**
     * 代金券表述
     */
    private String memo;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 创建人
     */
    private String creater;
    /**
     * 操作人
     */
    private String operationName;
    /**
     * 员工名称
     */
    private String employeeName;
    /**
     * 余额
     */
    private Integer totalDegree;
    /**
     * 标示该代金券是否是客户本次付现购买的
     */
    private boolean isPayment;
    /**
     * 购买/使用该挂帐抵扣券的交易单号
     */
    private String consumptionNum;
    /**
     * 售价
     */
    private Double sellPrice;
    /**
     * 标示该优惠券是否是储值类的
     */
    private boolean storedValue;
    /**
     * 历史存入储值金额
     */
    private Double storedMoney;
    /**
     * 最低充值金额
     */
    private Double minRechargeMoney;
    /**
     * 禁止发行（true，不限时间 false，限制时间）
     */
    private Boolean timeLimitStatus;
    /**
     * 温馨提示
     */
    private String warmTip;
    /**
     * 是否可以赠送
     */
    private boolean isShareCoupon;
    /**
     * 领取人手机号
     */
    private String shareCustomerId;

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

    /**
     * Wrapper type, so it stays null until set, which callers must tell apart from zero.
     */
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

    /**
     * Integer wrapper like `number`, so it is null until a value is assigned.
     */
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
     * The accessor pair keeps the field's `is` prefix, so JavaBeans introspection derives the
     * property name `isPayment`, not `payment`.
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

    /**
     * Boxed `Boolean`, so this can return null as a third state besides true and false; unboxing a
     * null result throws `NullPointerException`.
     */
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

    /**
     * Same naming pattern as `isIsPayment`, giving the bean property `isShareCoupon`.
     */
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
     * Hashes only `id`, which keeps it consistent with `equals`; for a null `id`,
     * `Objects.hashCode` gives 0 and the result is 41 * 3 + 0 = 123.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + Objects.hashCode(this.id);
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
        // Requires the exact same runtime class, so an instance of a subclass is never equal to an
        // instance of this class, even with the same `id`.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CustomerDiscountConfig other = (CustomerDiscountConfig) obj;
        // Two records whose `id` is null compare equal here, since `Objects.equals(null, null)` is
        // true.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the raw name, so the result is null whenever no name has been set.
        return this.name;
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

    /**
     * Uses `Object.clone`, which copies fields shallowly: the two lists and every `Date` field are
     * shared with the original, so mutating them on one object affects the other.
     */
    @Override
    public CustomerDiscountConfig clone() {
        CustomerDiscountConfig config = null;
        try {
            // Succeeds because the class implements `Cloneable`; the catch only matters if that
            // interface were removed, in which case the stack trace is printed and null is
            // returned.
            config = (CustomerDiscountConfig) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return config;
    }

}
