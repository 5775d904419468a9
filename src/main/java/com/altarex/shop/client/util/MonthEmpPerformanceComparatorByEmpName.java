/*
 * Orders monthly employee performance records by employee name, using a Chinese-locale Collator
 * instead of raw character codes.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按员工名称进行排序
 *
 */
public class MonthEmpPerformanceComparatorByEmpName implements Comparator<StatMonthEmployeePerformance>  {

	@Override
	public int compare(StatMonthEmployeePerformance o1,
			StatMonthEmployeePerformance o2) {
		// Both records must carry an employee with a name; the comparison reads them without null
		// checks.
		Employee emp1 = o1.getEmployee();
		Employee emp2 = o2.getEmployee();
		
		String str1 = emp1.getName();
		String str2 = emp2.getName();
		
		Collator instance = Collator.getInstance(Locale.CHINESE);// 使用中文的比较规则
		return instance.compare(str1, str2);
	}

}
