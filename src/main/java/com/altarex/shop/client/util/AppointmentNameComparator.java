/*
 * Orders appointments by customer name using String.compareTo, which compares by UTF-16 code unit
 * and is case-sensitive.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.AppointmentInfo;

import java.util.Comparator;

/**
 *
 * 顾客姓名比较器类
 *
 * <br>
 * Appointment name comparator.<br>
 * <br>
 */
public class AppointmentNameComparator implements Comparator<AppointmentInfo> {

	@Override
    public int compare(AppointmentInfo o1, AppointmentInfo o2) {
	    String str1 = o1.getCustomerName();
	    String str2 = o2.getCustomerName();
	    // A null name on either side throws NullPointerException.
	    return str1.compareTo(str2);
    }

}
