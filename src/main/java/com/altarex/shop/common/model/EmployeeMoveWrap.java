/*
 * Pairs an Employee with an int oldSortOrder, both given to the constructor. The employee has no
 * setter, so it stays fixed for the object's life, while oldSortOrder can be changed afterwards.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.Employee;
import java.io.Serializable;

public class EmployeeMoveWrap implements Serializable {

    private static final long serialVersionUID = -4711060967873981897L;

    private Employee employee;
    /**
     * A primitive int, so unlike boxed fields it can never be null.
     */
    private int oldSortOrder;

    public EmployeeMoveWrap(Employee employee, int oldSortOrder) {
        this.employee = employee;
        this.oldSortOrder = oldSortOrder;
    }

    public Employee getEmployee() {
        return employee;
    }

    public int getOldSortOrder() {
        return oldSortOrder;
    }

    public void setOldSortOrder(int oldSortOrder) {
        this.oldSortOrder = oldSortOrder;
    }
}
