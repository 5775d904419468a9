/*
 * Single-click and double-click callbacks for an Employee, with no selection flag.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;

/**
 * 关闭或打开可服务人员
 *
 */
public interface MouseClickOfEmployeeListener {
	public abstract void onMouseClick(Employee employee);
	public abstract void onMouseDoubleClick(Employee employee);
}
