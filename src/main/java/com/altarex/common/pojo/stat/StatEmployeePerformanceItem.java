/*
 * Holds one line of an employee's performance statistics. It records the employee and month, the
 * consumption it comes from with its linked service, take-out or wallet record, the commission
 * rule as type, basis, method and rates, and the amounts and counts. Every field is a plain value
 * set by callers; the class computes none of them. Identity is the id alone, and clone gives a
 * shallow copy that keeps the id, so a copy stays equal to its original until it gets its own id.
 */
package com.altarex.common.pojo.stat;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 用于统计业绩统计的明细
 *
 */
public class StatEmployeePerformanceItem implements Serializable, Cloneable {
    
    /**
     * Kept fixed so that instances serialized earlier still deserialize; changing it makes reading
     * them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5813134455009306712L;
    
    /**
     * The only field that equals and hashCode look at.
     */
    private String id;
    
    /**
     * A full Date; nothing here truncates it to the month, so the day and time are whatever the
     * caller sets.
     */
    private Date calMonth;
   
    /**
     * empJobNumber and empName are plain values kept next to the employee object; setEmployee does
     * not update them.
     */
    private String empJobNumber;
    
    private String consumptionId;
    
    /**
     * consumptionId and consumptionTime are set apart from the three linked record objects;
     * nothing here keeps them in step.
     */
    private Date consumptionTime;
    
    /**
     * type, scaleBasic and scaleMethod are enums that are null until set, and switching on a null
     * one throws NullPointerException.
     */
    private PositionScaleTypeEnum type;
    
    private ScaleBasicEnum scaleBasic;
    
    private ScaleMethodEnum scaleMethod;
    
    /**
     * Boxed like every amount here: null until set, and arithmetic on a null value throws
     * NullPointerException when it is unboxed.
     */
    private Double scaleNum;
    
    /**
     * 成本
     */
    private Double cost;
        
    /**
     * 项目实际折前金额
     */
    private Double practicalPrice;
    
    /**
     * 项目实际成交金额
     */
    private Double profit;
    
    /**
     * 提成
     */
    private Double scaleAmount;
    
    /**
     * 项目实际收款金额
     */
    private Double realPayAmount;
    
    
    private String consumptionName;
    
    private String empName;
    
    /**
     * Shared by reference: clone copies this reference, so a clone and its original point at one
     * Employee.
     */
    private Employee employee;
    
    /**
     * 固定提成
     */
    private Double fixedScaleNum;
    
    /**
     * 数量
     */
    private Integer count;
    
    /**
     * 手动调整
     */
    private Double customerUpdate;
    
    /**
     * 业绩所属的消费记录（服务、外卖、钱包）的id，及该记录
     */
    private String recordID;
    
    /**
     * Any of the three record fields can be set. This class does not check that only one is set,
     * or that the set record's id matches recordID.
     */
    private ServerConsumptionRecord serverConsumptionRecord;
    
    private TakeOutProductRecord takeOutProductRecord;
    
    private WalletConsumptionRecord walletConsumptionRecord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCalMonth() {
        return calMonth;
    }

    public void setCalMonth(Date calMonth) {
        this.calMonth = calMonth;
    }

    public String getEmpJobNumber() {
        return empJobNumber;
    }

    public void setEmpJobNumber(String empJobNumber) {
        this.empJobNumber = empJobNumber;
    }

    

    public String getConsumptionId() {
        return consumptionId;
    }

    public void setConsumptionId(String consumptionId) {
        this.consumptionId = consumptionId;
    }

    public Date getConsumptionTime() {
        return consumptionTime;
    }

    public void setConsumptionTime(Date consumptionTime) {
        this.consumptionTime = consumptionTime;
    }

    public PositionScaleTypeEnum getType() {
        return type;
    }

    public void setType(PositionScaleTypeEnum type) {
        this.type = type;
    }

    public ScaleBasicEnum getScaleBasic() {
        return scaleBasic;
    }

    public void setScaleBasic(ScaleBasicEnum scaleBasic) {
        this.scaleBasic = scaleBasic;
    }

    public ScaleMethodEnum getScaleMethod() {
        return scaleMethod;
    }

    public void setScaleMethod(ScaleMethodEnum scaleMethod) {
        this.scaleMethod = scaleMethod;
    }

    public Double getScaleNum() {
        return scaleNum;
    }

    public void setScaleNum(Double scaleNum) {
        this.scaleNum = scaleNum;
    }

    public Double getPracticalPrice() {
        return practicalPrice;
    }

    public void setPracticalPrice(Double practicalPrice) {
        this.practicalPrice = practicalPrice;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public Double getScaleAmount() {
        return scaleAmount;
    }

    public void setScaleAmount(Double scaleAmount) {
        this.scaleAmount = scaleAmount;
    }

    public Double getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(Double realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public String getConsumptionName() {
        return consumptionName;
    }

    public void setConsumptionName(String consumptionName) {
        this.consumptionName = consumptionName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }


    /**
     * Hashes only id, to match equals. For a null id the result is 53 * 7 + 0 = 371, so every item
     * without an id lands in one bucket.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.id);
        return hash;
    }

    /**
     * Identity is id alone. Two items with different amounts but the same id are equal, and two
     * items whose id is null are equal too. Set id before putting an item in a hash-based
     * collection, and don't change it while it is there.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to an
        // instance of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StatEmployeePerformanceItem other = (StatEmployeePerformanceItem) obj;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }
    
    
    
    public Double getFixedScaleNum() {
        return fixedScaleNum;
    }

    public void setFixedScaleNum(Double fixedScaleNum) {
        this.fixedScaleNum = fixedScaleNum;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Integer, so it can be null, which is distinct from 0.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getCustomerUpdate() {
        return customerUpdate;
    }

    public void setCustomerUpdate(Double customerUpdate) {
        this.customerUpdate = customerUpdate;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public ServerConsumptionRecord getServerConsumptionRecord() {
        return serverConsumptionRecord;
    }

    public void setServerConsumptionRecord(ServerConsumptionRecord serverConsumptionRecord) {
        this.serverConsumptionRecord = serverConsumptionRecord;
    }

    public TakeOutProductRecord getTakeOutProductRecord() {
        return takeOutProductRecord;
    }

    public void setTakeOutProductRecord(TakeOutProductRecord takeOutProductRecord) {
        this.takeOutProductRecord = takeOutProductRecord;
    }

    public WalletConsumptionRecord getWalletConsumptionRecord() {
        return walletConsumptionRecord;
    }

    public void setWalletConsumptionRecord(WalletConsumptionRecord walletConsumptionRecord) {
        this.walletConsumptionRecord = walletConsumptionRecord;
    }

    /**
     * Shallow copy through Object.clone: every field, id included, is copied as a reference. The
     * copy therefore equals the original and shares its Dates, Employee and records, so calling
     * setTime on the copy's calMonth changes the original's too. Give the copy a new id before
     * adding both to a HashSet, or the set keeps only one.
     */
    @Override
    public StatEmployeePerformanceItem clone() {
        StatEmployeePerformanceItem item = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here and item is set.
            item = (StatEmployeePerformanceItem) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return item;
    }
}
