package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;

/**
 * 员工操作事件监听接口
 */
public interface EmployeeOperatorListener {

	//增加员工方法
	public void onAddEmp(Employee employee);
	
	//更新员工方法
	public void onUpdateEmp(Employee employee);
	
	//删除员工方法
	public void onDeleteEmp(Employee employee);
}
