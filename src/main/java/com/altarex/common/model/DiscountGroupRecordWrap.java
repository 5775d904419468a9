/*
 * Groups a discount-group record with its employees, one main employee and its item wrappers as
 * one Serializable object. The lists are stored and returned by reference, so a change made
 * through a caller's list shows here too.
 */
package com.altarex.common.model;

import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.Employee;

import java.io.Serializable;
import java.util.List;

public class DiscountGroupRecordWrap implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable while fields change compatibly.
     */
    private static final long serialVersionUID = -7886679775672252127L;
    private DiscountGroupRecord discountGroupRecord;
    private List<Employee> employees;
    /**
     * Stored apart from employees; nothing here checks that it is one of them or that it is
     * non-null.
     */
    private Employee mainEmployee;
    /**
     * Each entry wraps one record item with its related config, server and inventory data.
     */
    private List<DiscountGroupRecordItemWrap> itemWraps;

    public DiscountGroupRecord getDiscountGroupRecord() {
        return discountGroupRecord;
    }

    public void setDiscountGroupRecord(DiscountGroupRecord discountGroupRecord) {
        this.discountGroupRecord = discountGroupRecord;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public Employee getMainEmployee() {
        return mainEmployee;
    }

    public void setMainEmployee(Employee mainEmployee) {
        this.mainEmployee = mainEmployee;
    }

    public List<DiscountGroupRecordItemWrap> getItemWraps() {
        return itemWraps;
    }

    public void setItemWraps(List<DiscountGroupRecordItemWrap> itemWraps) {
        this.itemWraps = itemWraps;
    }
}
