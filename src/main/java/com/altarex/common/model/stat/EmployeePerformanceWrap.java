/*
 * Pairs an employee number with one metric's value for the current and the previous period, for
 * comparing the two periods.
 */
package com.altarex.common.model.stat;

import java.io.Serializable;

/**
 * 门店员工绩效
 */
public class EmployeePerformanceWrap implements Serializable {

    private static final long serialVersionUID = -8594861773318107799L;
    
    // 员工编号
    private String employeeNum;
    
    // 本期值
    private Object curValue;
    
    // 上期值
    private Object lastValue;

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    /**
     * Both values are typed as Object so any kind of metric fits. Callers cast to the type that
     * was stored, and get null until setCurValue runs.
     */
    public Object getCurValue() {
        return curValue;
    }

    public void setCurValue(Object curValue) {
        this.curValue = curValue;
    }

    public Object getLastValue() {
        return lastValue;
    }

    public void setLastValue(Object lastValue) {
        this.lastValue = lastValue;
    }
    
}
