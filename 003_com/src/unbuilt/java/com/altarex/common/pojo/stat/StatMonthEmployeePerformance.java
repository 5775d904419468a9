/*
 * Holds one employee's performance figures for one month: the month, job number, position, salary
 * type, basic salary, four commission ratios, a linked Employee, a total amount and a list of
 * per-item performance rows. Two records count as equal when their ids are equal, and the hash
 * code follows the same rule, so sets and maps key records by id alone. Cloning makes a copy that
 * shares the Employee and other field values with the source but holds its own list of cloned
 * items, so the copy's items can be changed without touching the source.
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
     * Fixed serial version, so serialized records stay readable as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 3655527766738289593L;

    //主键
    private String id;


    //员工月绩主表日期
    private Date calMonth;

    //员工编号
    private String empJobNumber;

    //员工岗位编号
    private String positionID;

    //员工计薪方式
    private SalaryTypeEnum salaryType;

    //基础工资
    private Double basicSalary;

    //员工服务项目提成占比
    private Double serviceProjectScale;

    //员工带出商品提成占比
    private Double takeoutProductScale;

    //员工折扣卡提成占比
    private Double discountScale;

    //员工补充提成占比
    private Double supplementScale;

    //员工实体类
    private Employee employee;

    //岗位名称
    private String positionName;

    //绩效月金额总和
    private Double totalSalary;

    //员工绩效月数据List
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

    @Override
    public int hashCode() {
        int hash = 5;
        // Only id feeds the hash, matching equals; with a null id Objects.hashCode gives 0, so the
        // result is 13 * 5 + 0 = 65 and every record without an id gets that same hash.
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
        // Comparing classes, rather than using instanceof, means a subclass instance is never
        // equal to an instance of this class, even when the ids match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StatMonthEmployeePerformance other = (StatMonthEmployeePerformance) obj;
        // Only id is compared, so records with different figures but the same id are equal, and
        // two records whose ids are both null are also equal.
        if (!Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public StatMonthEmployeePerformance clone() {
        try {
            // Object.clone copies each field by reference, so at this point the copy shares the
            // calMonth Date, the strings, the numbers and the item list with the source.
            StatMonthEmployeePerformance stat = (StatMonthEmployeePerformance) super.clone();
            // The copy points at the same Employee object, so a change made through one record's
            // employee shows through the other.
            stat.setEmployee(this.getEmployee());// 引用
            List<StatEmployeePerformanceItem> empPerformanceItems = this.getEmpPerformanceItems();
            // When the source list is null, the copy keeps the null that super.clone copied.
            if (empPerformanceItems != null) {
                List<StatEmployeePerformanceItem> newList = new ArrayList<>();
                for (StatEmployeePerformanceItem empPerformanceItem : empPerformanceItems) {
                    // Each item is cloned separately, so editing the copy's items leaves the
                    // source's items unchanged; a null element in the list would throw
                    // NullPointerException here.
                    newList.add(empPerformanceItem.clone());
                }
                // The copy always gets an ArrayList, whatever List type the source held.
                stat.setEmpPerformanceItems(newList);// 独立
            }
            return stat;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            // Object.clone throws only when Cloneable is not implemented, and in that case the
            // caller receives null instead of a copy.
            return null;
        }
    }
}
