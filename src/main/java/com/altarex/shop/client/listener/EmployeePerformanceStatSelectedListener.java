/*
 * Single callback that pairs an EmployeeItemPanel with its StatMonthEmployeePerformance record
 * when one is selected.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ui.stat.EmployeeItemPanel;

public interface EmployeePerformanceStatSelectedListener {
	void onSelected(EmployeeItemPanel employeeItemButton, StatMonthEmployeePerformance employee);
}
