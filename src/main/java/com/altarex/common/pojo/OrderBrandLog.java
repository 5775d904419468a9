/*
 * Serializable record of one reorder inside a category: when and by whom, the move type, the order
 * before and after as strings, and the employee lists before and after. The string and list forms
 * are set separately, so nothing here keeps them in step. It has no equals override, so two logs
 * with the same id are still distinct objects in collections.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.OrderBrandMoveType;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderBrandLog implements Serializable {

    private static final long serialVersionUID = -8744019375053258730L;

    private Date createTime;
    private String creater;
    private String id;
    private OrderBrandMoveType moveType;
    /**
     * Plain String that this class never parses; its format is whatever the writer chose, and
     * newEmployeeOrder follows the same rule.
     */
    private String originalEmployeeOrder;
    private String newEmployeeOrder;
    private OrderBrandCategory orderCategory;
    /**
     * Both employee lists are stored by reference as passed to their setters, so changing the
     * caller's list afterwards changes what this log reports.
     */
    private List<Employee> originalEmployeeList;
    private List<Employee> newEmployeeList;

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

    public void setId(String id) {
        this.id = id;
    }

    public OrderBrandMoveType getMoveType() {
        return moveType;
    }

    public void setMoveType(OrderBrandMoveType moveType) {
        this.moveType = moveType;
    }

    public void setOriginalEmployeeOrder(String originalEmployeeOrder) {
        this.originalEmployeeOrder = originalEmployeeOrder;
    }

    public void setNewEmployeeOrder(String newEmployeeOrder) {
        this.newEmployeeOrder = newEmployeeOrder;
    }

    public OrderBrandCategory getOrderCategory() {
        return orderCategory;
    }

    public List<Employee> getOriginalEmployeeList() {
        return originalEmployeeList;
    }

    public List<Employee> getNewEmployeeList() {
        return newEmployeeList;
    }

    public String getId() {
        return id;
    }

    public void setOrderCategory(OrderBrandCategory orderCategory) {
        this.orderCategory = orderCategory;
    }

    public void setOriginalEmployeeList(List<Employee> originalEmployeeList) {
        this.originalEmployeeList = originalEmployeeList;
    }

    public void setNewEmployeeList(List<Employee> newEmployeeList) {
        this.newEmployeeList = newEmployeeList;
    }
}
