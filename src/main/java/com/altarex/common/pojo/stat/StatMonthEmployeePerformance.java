/*
 * Holds one employee's salary statistics for a single month: base salary, several commission
 * figures, the total, the employee and position, and a list of per-item performance records.
 * Equality and hashing depend only on the id. Cloning copies the item list one element at a time
 * but keeps every other reference shared with the original.
 */
package com.altarex.common.pojo.stat;

import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.pojo.Employee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class StatMonthEmployeePerformance implements Serializable, Cloneable {

    /**
     * Changing this value stops earlier serialized instances from deserializing into this class.
     */
    private static final long serialVersionUID = 3655527766738289593L;

    private String id;
    /**
     * Only the reference is copied when cloned, so the clone and the original share one mutable
     * Date.
     */
    private Date calMonth;
    private String empJobNumber;
    private String positionID;
    private SalaryTypeEnum salaryType;
    private Double basicSalary;
    private Double serviceProjectScale;
    private Double takeoutProductScale;
    private Double discountScale;
    private Double supplementScale;
    /**
     * Its getter and setter sit below the discount group accessors rather than with the other
     * scales, but they read and write this field directly.
     */
    private Double appendTimesScale; //续单提成
    private Double discountGroupScale; //套餐提成
    /**
     * A clone points to this same Employee instance; changes made through either copy show in
     * both.
     */
    private Employee employee;
    private String positionName;
    /**
     * Nothing here derives this from the basic salary and scales; it holds whatever the caller
     * sets.
     */
    private Double totalSalary;
    /**
     * Null and empty lists are kept apart: a clone of a null list stays null, and an empty list
     * clones to a new empty ArrayList.
     */
    private List<StatEmployeePerformanceItem> empPerformanceItems;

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

    public String getPositionID() {
        return positionID;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public SalaryTypeEnum getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(SalaryTypeEnum salaryType) {
        this.salaryType = salaryType;
    }

    public Double getBasicSalary() {
        return basicSalary;
    }

    public void setBasicSalary(Double basicSalary) {
        this.basicSalary = basicSalary;
    }

    public Double getServiceProjectScale() {
        return serviceProjectScale;
    }

    public void setServiceProjectScale(Double serviceProjectScale) {
        this.serviceProjectScale = serviceProjectScale;
    }

    public Double getTakeoutProductScale() {
        return takeoutProductScale;
    }

    public void setTakeoutProductScale(Double takeoutProductScale) {
        this.takeoutProductScale = takeoutProductScale;
    }

    public Double getDiscountScale() {
        return discountScale;
    }

    public void setDiscountScale(Double discountScale) {
        this.discountScale = discountScale;
    }

    public Double getSupplementScale() {
        return supplementScale;
    }

    public void setSupplementScale(Double supplementScale) {
        this.supplementScale = supplementScale;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public Double getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(Double totalSalary) {
        this.totalSalary = totalSalary;
    }

    public List<StatEmployeePerformanceItem> getEmpPerformanceItems() {
        return empPerformanceItems;
    }

    public void setEmpPerformanceItems(List<StatEmployeePerformanceItem> empPerformanceItems) {
        this.empPerformanceItems = empPerformanceItems;
    }

    public Double getAppendTimesScale() {
        return appendTimesScale;
    }

    public Double getDiscountGroupScale() {
        return discountGroupScale;
    }

    public void setDiscountGroupScale(Double discountGroupScale) {
        this.discountGroupScale = discountGroupScale;
    }

    public void setAppendTimesScale(Double appendTimesScale) {
        this.appendTimesScale = appendTimesScale;
    }

    /**
     * Uses only the id, which matches equals. With a null id, Objects.hashCode gives 0, so the
     * result is 13 * 5 + 0 = 65.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 13 * hash + Objects.hashCode(this.id);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StatMonthEmployeePerformance other = (StatMonthEmployeePerformance) obj;
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public StatMonthEmployeePerformance clone() {
        try {
            StatMonthEmployeePerformance stat = (StatMonthEmployeePerformance) super.clone();
            // super.clone has already copied this reference, so the employee stays shared.
            stat.setEmployee(getEmployee());
            List<StatEmployeePerformanceItem> empPerformanceItems = getEmpPerformanceItems();
            if (empPerformanceItems != null) {
                List<StatEmployeePerformanceItem> newList = new ArrayList<>();
                for (StatEmployeePerformanceItem empPerformanceItem : empPerformanceItems) {
                    // Each element's own clone is called on it. A null element would throw
                    // NullPointerException here.
                    newList.add(empPerformanceItem.clone());
                }
                stat.setEmpPerformanceItems(newList);
            }
            return stat;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
