/*
 * Orders appointments by estimated start time, earliest first, with those lacking a start time
 * placed before all others.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.AppointmentInfo;

import java.util.Comparator;

/**
 * 预约开始时间比较器：没有开始时间的预约排在前面。
 */
public class AppointmentStartTimeComparator implements Comparator<AppointmentInfo> {

	@Override
	public int compare(AppointmentInfo o1, AppointmentInfo o2) {
		if (o1.getEstimateStartTime() == null || o2.getEstimateStartTime() == null) {
			// Two missing times compare equal, and a single missing one sorts first.
			return o1.getEstimateStartTime() == null ? (o2.getEstimateStartTime() == null ? 0 : -1) : 1;
		}
		return o1.getEstimateStartTime().compareTo(o2.getEstimateStartTime());
	}
}
