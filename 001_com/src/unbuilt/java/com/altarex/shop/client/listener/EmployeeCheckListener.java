/*
 * Callback that reports an EmployeeItemButton, its Employee and the new boolean check value
 * together.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ui.cashier.EmployeeItemButton;

public interface EmployeeCheckListener {

	void onEmployeeChecked(EmployeeItemButton employeeItemButton,
			Employee employee, boolean checkValue);
	
}
