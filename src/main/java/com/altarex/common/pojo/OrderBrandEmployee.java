/*
 * Serializable link between an employee and a category, with a state, a sort position and the time
 * of the last move. It keeps the Employee object and employeeId as separate fields set
 * independently. Equality and hashing use only id, so entries that have no id yet are all equal to
 * one another.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.OrderBrandState;
import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class OrderBrandEmployee implements Serializable {

    private static final long serialVersionUID = -439438001845195982L;

    private OrderBrandState state;
    private String employeeId;
    private String orderBrandCategoryId;
    /**
     * A Double, so values such as 1.5 can sit between 1.0 and 2.0. Nothing in this class orders
     * the entries by it.
     */
    private Double sortOrder;
    private Employee employee;
    private String id;
    private Date latestMoveTime;

    public OrderBrandState getState() {
        return state;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getOrderBrandCategoryId() {
        return orderBrandCategoryId;
    }

    public void setOrderBrandCategoryId(String orderBrandCategoryId) {
        this.orderBrandCategoryId = orderBrandCategoryId;
    }

    public Double getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Double sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getLatestMoveTime() {
        return latestMoveTime;
    }

    public void setLatestMoveTime(Date latestMoveTime) {
        this.latestMoveTime = latestMoveTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(id, ((OrderBrandEmployee) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public void setState(OrderBrandState state) {
        this.state = state;
    }
}
