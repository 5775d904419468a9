package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ui.appointment.EmployeeItemButton;

/**
 * <p>员工选中监听器</p>
 * 
 * @ClassName: EmployeeCheckListener
 */
public interface EmployeeCheckListener {
    
    /**
     * <p>员工被选中后执行<br>
     * multi = true 允许多选<br>
     * multi = false 不允许多选
     * </p>
     * 
     * @Title: onEmployeeChecked
     * @param employeeItemButton 员工项按钮
     * @param employee 员工信息
     * @param multi 多选标识
     * @Return: void
     */
    public void onEmployeeChecked(EmployeeItemButton employeeItemButton, Employee employee, boolean multi);
}
