/*
 * Has the same multi-select, single-select and closePanel shape as the other select listeners,
 * here for an Employee.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;

public interface QuerySelectServiceEmployeeListener {
	/**多选调用的方法*/
	public abstract void getSelectServiceEmployee(Employee employee,boolean flag);
	public abstract void closePanel();
	/**单选调用的方法*/
	public abstract void getSelectServiceEmployee4Radio(Employee employee,boolean flag);
}
