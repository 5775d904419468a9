/*
 * Holds one sale transaction as a mutable, serializable bean: price fields, status enums, times,
 * the customer and main employee, and many lists of attached records, all set and read through
 * plain getters and setters. No method computes one field from another, so callers must keep
 * prices, names and linked objects consistent themselves. Identity rests on consumptionNum alone,
 * through equals and hashCode, which makes that number the key in sets and maps. clone gives a
 * shallow copy that shares every list, map and object with the source, so a change made through
 * either one shows in the other.
 */
package com.altarex.common.pojo;

import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.SelectionTimeTypeEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 交易明细
 */
public class Consumption implements Serializable, Cloneable {

    /**
     * Keep this value fixed once instances have been serialized. Changing it makes previously
     * serialized Consumption data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2250057479403357086L;
    /**
     * 业务主键
     */
    private String consumptionNum;
    /**
     * 客户usercode
     */
    private String customerId;
    /**
     * 主服务员工工号
     */
    private String mainServiceEmployee;
    /**
     * 使用的代金券
     */
    private String discountCouponId;
    /**
     * 使用的代金券名字
     */
    private String discountCouponName;
    /**
     * 消费抵扣金额
     */
    private Double amountPrice;
    /**
     * 总金额
     */
    private Double totalPrice;
    /**
     * 抵扣后的金额
     */
    private Double discountAfterPrice;
    /**
     * 挂账金额
     */
    private Double debtPrice;
    /**
     * 支付方式编号
     */
    private String payType;
    /**
     * 消费状态
     */
    private ConsumptionStatusEnum status;
    /**
     * 是否删除的状态
     */
    private RecordState recordState;
    /**
     * 打印小票
     */
    private Boolean printTicket;
    /**
     * 消费开始时间
     */
    private Date startTime;
    /**
     * 消费结束时间
     */
    private Date endTime;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改时间
     */
    private Date modifyTime;
    /**
     * 创建人
     */
    private String creater;
    /**
     * 修改人
     */
    private String modifier;
    /**
     * 已经还的挂账金额
     */
    private Double repayDebtPrice;
    /**
     * 结账时间
     */
    private Date settlementTime;
    /**
     * 候工类型
     */
    private SelectionTimeTypeEnum waitingTime;
    /**
     * 项目
     */
    private String consumptionItems;
    /**
     * 员工姓名
     */
    private String empName;
    /**
     * customerName and customerMobile are held beside the customer object and are not derived from
     * it. setCustomer does not update them, and these setters do not touch customer, so the two
     * can disagree.
     */
    private String customerName;
    private String customerMobile;
    /**
     * 操作人姓名
     */
    private String operationName;
    /**
     * No list or map field has an initializer, so each stays null until its setter runs. Getters
     * return the stored reference rather than a copy, so a caller that edits a returned list edits
     * this Consumption.
     */
    private List<ServerConsumptionRecord> serverConsumptionRecords;
    /**
     * Each of these lists can independently be null, empty or filled. Nothing here checks that
     * their elements belong to this consumptionNum.
     */
    private List<TakeOutProductRecord> takeOutProductRecords;
    private List<WalletConsumptionRecord> walletConsumptionRecords;
    /**
     * A Customer can hold lists of Consumption, so the object graph can loop back to this
     * instance. Java serialization writes each shared object once, so a loop does not recurse
     * without end. equals and hashCode read only consumptionNum, so they never follow this link
     * either.
     */
    private Customer customer;
    /**
     * This Employee object, the mainServiceEmployee string and mainServiceEmployeeList are three
     * separate fields, and no method keeps them in step.
     */
    private Employee mainServiceEmployeeObj;
    /**
     * Serializing a Consumption also writes every non-null object it references. If any such
     * object's class is not Serializable, writeObject throws NotSerializableException.
     */
    private List<ConsignProductConsumeRecord> consignProductConsumeRecords;
    private List<CustomerDiscountConfig> customerDiscountConfigs;
    private List<ConsumptionPayType> consumptionPayTypes;
    private List<ReferrerInfo> referrerInfos;
    /**
     * The element type is written with its full name because it lives in the model package, not in
     * pojo or the imports.
     */
    private List<com.altarex.common.model.DiscountGroupRecordWrap> discountGroupRecordWraps;
    private List<AppendTimesRecord> appendTimesRecords;
    /**
     * needShowVerifyCode and verifyCode are set independently, so setting the flag neither creates
     * nor clears a code.
     */
    private boolean needShowVerifyCode;
    private String verifyCode;
    /**
     * This is a primitive, so it is false until set and is never null, unlike the Boolean
     * printTicket.
     */
    private boolean hasRotate;
    /**
     * The map is null until set. Nothing in this class restricts its keys or checks that its
     * values are non-empty.
     */
    private Map<String, List<ConsumptionServiceStaffRecord>> orderMap;
    /**
     * 水牌-部门-员工
     */
    private Map<String, List<OrderBrandEmployee>> waterDishCategoryMap;
    /**
     * 期望服务时间
     */
    private SelectionTimeTypeEnum expectTime;
    /**
     * 存放员工列表，逗号分割
     */
    private List<String> mainServiceEmployeeList;
    /**
     * 记录已选择未消耗产品的信息
     */
    private List<ConsignProduct> consignProductList;
    /**
     * 储值卡消耗金额
     */
    private Double walltePrice;
    /**
     * 非储值卡非代金券优惠金额
     */
    private Double nonStoreDiscountAmount;

    /**
     * This value is the only input to equals and hashCode.
     */
    public String getConsumptionNum() {
        return consumptionNum;
    }

    /**
     * Changing the number while this object is in a HashSet, or is a HashMap key, leaves it in the
     * bucket for the old hash. Later lookups by the new number then fail to find it.
     */
    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDiscountCouponId() {
        return discountCouponId;
    }

    public void setDiscountCouponId(String discountCouponId) {
        this.discountCouponId = discountCouponId;
    }

    /**
     * The price getters return Double wrappers that are null until set. Unboxing a null into
     * double, as in arithmetic, throws NullPointerException.
     */
    public Double getAmountPrice() {
        return amountPrice;
    }

    public void setAmountPrice(Double amountPrice) {
        this.amountPrice = amountPrice;
    }

    /**
     * Nothing computes this field from totalPrice and amountPrice. For example, a total of 100 and
     * a deduction of 20 leave discountAfterPrice null until a caller sets it to 80.
     */
    public Double getDiscountAfterPrice() {
        return discountAfterPrice;
    }

    public void setDiscountAfterPrice(Double discountAfterPrice) {
        this.discountAfterPrice = discountAfterPrice;
    }

    public String getMainServiceEmployee() {
        return mainServiceEmployee;
    }

    public void setMainServiceEmployee(String mainServiceEmployee) {
        this.mainServiceEmployee = mainServiceEmployee;
    }

    /**
     * debtPrice and repayDebtPrice are independent fields, and no check keeps the repaid amount at
     * or below the debt.
     */
    public Double getDebtPrice() {
        return debtPrice;
    }

    public void setDebtPrice(Double debtPrice) {
        this.debtPrice = debtPrice;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public ConsumptionStatusEnum getStatus() {
        return status;
    }

    public void setStatus(ConsumptionStatusEnum status) {
        this.status = status;
    }

    /**
     * Date is mutable and the getter returns the stored object. Calling setTime on the result
     * changes this instance and also any clone that shares it.
     */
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

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getConsumptionItems() {
        return consumptionItems;
    }

    public void setConsumptionItems(String consumptionItems) {
        this.consumptionItems = consumptionItems;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getDiscountCouponName() {
        return discountCouponName;
    }

    public void setDiscountCouponName(String discountCouponName) {
        this.discountCouponName = discountCouponName;
    }

    public List<ServerConsumptionRecord> getServerConsumptionRecords() {
        return serverConsumptionRecords;
    }

    public void setServerConsumptionRecords(List<ServerConsumptionRecord> serverConsumptionRecords) {
        this.serverConsumptionRecords = serverConsumptionRecords;
    }

    public List<TakeOutProductRecord> getTakeOutProductRecords() {
        return takeOutProductRecords;
    }

    public void setTakeOutProductRecords(List<TakeOutProductRecord> takeOutProductRecords) {
        this.takeOutProductRecords = takeOutProductRecords;
    }

    public List<WalletConsumptionRecord> getWalletConsumptionRecords() {
        return walletConsumptionRecords;
    }

    public void setWalletConsumptionRecords(List<WalletConsumptionRecord> walletConsumptionRecords) {
        this.walletConsumptionRecords = walletConsumptionRecords;
    }

    public List<com.altarex.common.model.DiscountGroupRecordWrap> getDiscountGroupRecordWraps() {
        return discountGroupRecordWraps;
    }

    public void setDiscountGroupRecordWraps(List<com.altarex.common.model.DiscountGroupRecordWrap> discountGroupRecordWraps) {
        this.discountGroupRecordWraps = discountGroupRecordWraps;
    }

    /**
     * The is prefix on a primitive boolean exposes the JavaBeans property as needShowVerifyCode.
     */
    public boolean isNeedShowVerifyCode() {
        return needShowVerifyCode;
    }

    public void setNeedShowVerifyCode(boolean needShowVerifyCode) {
        this.needShowVerifyCode = needShowVerifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public List<AppendTimesRecord> getAppendTimesRecords() {
        return appendTimesRecords;
    }

    public void setAppendTimesRecords(List<AppendTimesRecord> appendTimesRecords) {
        this.appendTimesRecords = appendTimesRecords;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Employee getMainServiceEmployeeObj() {
        return mainServiceEmployeeObj;
    }

    public void setMainServiceEmployeeObj(Employee mainServiceEmployeeObj) {
        this.mainServiceEmployeeObj = mainServiceEmployeeObj;
    }

    public List<ConsignProductConsumeRecord> getConsignProductConsumeRecords() {
        return consignProductConsumeRecords;
    }

    public void setConsignProductConsumeRecords(List<ConsignProductConsumeRecord> consignProductConsumeRecords) {
        this.consignProductConsumeRecords = consignProductConsumeRecords;
    }

    public List<ConsumptionPayType> getConsumptionPayTypes() {
        return consumptionPayTypes;
    }

    public void setConsumptionPayTypes(List<ConsumptionPayType> consumptionPayTypes) {
        this.consumptionPayTypes = consumptionPayTypes;
    }

    public List<ReferrerInfo> getReferrerInfos() {
        return referrerInfos;
    }

    public void setReferrerInfos(List<ReferrerInfo> referrerInfos) {
        this.referrerInfos = referrerInfos;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    /**
     * printTicket has three states: true, false and null. A condition such as if
     * (getPrintTicket()) throws NullPointerException when it is null.
     */
    public Boolean getPrintTicket() {
        return printTicket;
    }

    public void setPrintTicket(Boolean printTicket) {
        this.printTicket = printTicket;
    }

    public Double getRepayDebtPrice() {
        return repayDebtPrice;
    }

    public void setRepayDebtPrice(Double repayDebtPrice) {
        this.repayDebtPrice = repayDebtPrice;
    }

    /**
     * The property name derived from this getter is hasRotate.
     */
    public boolean isHasRotate() {
        return hasRotate;
    }

    public void setHasRotate(boolean hasRotate) {
        this.hasRotate = hasRotate;
    }

    public Map<String, List<ConsumptionServiceStaffRecord>> getOrderMap() {
        return orderMap;
    }

    public void setOrderMap(Map<String, List<ConsumptionServiceStaffRecord>> orderMap) {
        this.orderMap = orderMap;
    }

    public Date getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(Date settlementTime) {
        this.settlementTime = settlementTime;
    }

    public Map<String, List<OrderBrandEmployee>> getWaterDishCategoryMap() {
        return waterDishCategoryMap;
    }

    public void setWaterDishCategoryMap(Map<String, List<OrderBrandEmployee>> waterDishCategoryMap) {
        this.waterDishCategoryMap = waterDishCategoryMap;
    }

    public SelectionTimeTypeEnum getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(SelectionTimeTypeEnum waitingTime) {
        this.waitingTime = waitingTime;
    }

    public SelectionTimeTypeEnum getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(SelectionTimeTypeEnum expectTime) {
        this.expectTime = expectTime;
    }

    public Double getNonStoreDiscountAmount() {
        return nonStoreDiscountAmount;
    }

    public void setNonStoreDiscountAmount(Double nonStoreDiscountAmount) {
        this.nonStoreDiscountAmount = nonStoreDiscountAmount;
    }

    /**
     * Only consumptionNum is hashed, matching equals. Instances with the same number land in the
     * same bucket whatever their other fields hold. With consumptionNum null the result is 19 * 7
     * + 0 = 133.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        // The int multiply and add wrap silently on overflow, which only changes the hash value.
        hash = 19 * hash + Objects.hashCode(this.consumptionNum);
        return hash;
    }

    /**
     * Identity is consumptionNum alone; prices, status, times and attached records are ignored.
     * Two instances whose consumptionNum is null compare equal, so a HashSet keeps only one of
     * them. Because of the getClass comparison, a subclass instance never equals a Consumption,
     * even with the same number.
     */
    @Override
    public boolean equals(Object obj) {
        // No reference-identity shortcut comes first. Comparing an object with itself goes through
        // the consumptionNum comparison and still returns true.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Consumption other = (Consumption) obj;
        if (!Objects.equals(this.consumptionNum, other.consumptionNum)) {
            return false;
        }
        return true;
    }

    public List<CustomerDiscountConfig> getCustomerDiscountConfigs() {
        return customerDiscountConfigs;
    }

    public void setCustomerDiscountConfigs(List<CustomerDiscountConfig> customerDiscountConfigs) {
        this.customerDiscountConfigs = customerDiscountConfigs;
    }

    public List<String> getMainServiceEmployeeList() {
        return mainServiceEmployeeList;
    }

    public void setMainServiceEmployeeList(List<String> mainServiceEmployeeList) {
        this.mainServiceEmployeeList = mainServiceEmployeeList;
    }

    public List<ConsignProduct> getConsignProductList() {
        return consignProductList;
    }

    public void setConsignProductList(List<ConsignProduct> consignProductList) {
        this.consignProductList = consignProductList;
    }

    public Double getWalltePrice() {
        return walltePrice;
    }

    public void setWalltePrice(Double walltePrice) {
        this.walltePrice = walltePrice;
    }

    /**
     * This returns a shallow copy. super.clone already copies every field, and the setter calls
     * below assign the same references again. The copy therefore shares every list, the maps, the
     * Customer and Employee objects, and the mutable Date fields with this instance. Adding to or
     * removing from a list through either object is visible through the other.
     */
    @Override
    public Consumption clone() {
        try {
            // super.clone copies every field, including appointmentInfo and
            // employeePerformanceList declared below, all prices and both primitive flags.
            Consumption consumption = (Consumption) super.clone();
            // Only some fields are reassigned below. The others, such as referrerInfos,
            // appendTimesRecords and orderMap, come from super.clone alone and are shared in the
            // same way.
            consumption.setConsumptionPayTypes(getConsumptionPayTypes());
            consumption.setCustomerDiscountConfigs(getCustomerDiscountConfigs());
            consumption.setConsignProductConsumeRecords(getConsignProductConsumeRecords());
            consumption.setMainServiceEmployeeObj(getMainServiceEmployeeObj());
            consumption.setCustomer(getCustomer());
            consumption.setWalletConsumptionRecords(getWalletConsumptionRecords());
            consumption.setTakeOutProductRecords(getTakeOutProductRecords());
            consumption.setServerConsumptionRecords(getServerConsumptionRecords());
            consumption.setOperationName(getOperationName());
            consumption.setCustomerMobile(getCustomerMobile());
            consumption.setCustomerName(getCustomerName());
            consumption.setEmpName(getEmpName());
            consumption.setConsumptionItems(getConsumptionItems());
            consumption.setPayType(getPayType());
            consumption.setDiscountCouponName(getDiscountCouponName());
            consumption.setMainServiceEmployeeList(getMainServiceEmployeeList());
            return consumption;
        } catch (CloneNotSupportedException ex) {
            // Because the class implements Cloneable, Object.clone does not throw here. If this
            // branch did run, the caller would receive null rather than an exception.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * This field is declared after clone but behaves like the others: clone shares it, and
     * serialization includes it.
     */
    private AppointmentInfo appointmentInfo;

    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo;
    }

    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    /**
     * The list is null until set. The getter returns the stored reference, and clone shares it
     * with the copy.
     */
    private List<StatMonthEmployeePerformance> employeePerformanceList;

    public List<StatMonthEmployeePerformance> getEmployeePerformanceList() {
        return employeePerformanceList;
    }

    public void setEmployeePerformanceList(List<StatMonthEmployeePerformance> employeePerformanceList) {
        this.employeePerformanceList = employeePerformanceList;
    }
}
