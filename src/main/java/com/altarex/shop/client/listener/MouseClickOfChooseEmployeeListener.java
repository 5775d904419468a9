/*
 * Single-click and double-click callbacks for an Employee, each with a selection flag.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;

/**
 * 关闭或打开可服务人员
 *
 */
public interface MouseClickOfChooseEmployeeListener {
	public abstract void onMouseClick(Employee employee,boolean isSelected);
	public abstract void onMouseDoubleClick(Employee employee,boolean isSelected);
}
