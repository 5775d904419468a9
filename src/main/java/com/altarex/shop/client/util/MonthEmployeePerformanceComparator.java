/*
 * Sorts monthly employee performance records by total salary, highest first, because the
 * comparison runs o2's salary against o1's.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;

import java.util.Comparator;

public class MonthEmployeePerformanceComparator implements Comparator<StatMonthEmployeePerformance> {
    @Override
    public int compare(StatMonthEmployeePerformance o1, StatMonthEmployeePerformance o2) {
        return o2.getTotalSalary().compareTo(o1.getTotalSalary());
    }
}
