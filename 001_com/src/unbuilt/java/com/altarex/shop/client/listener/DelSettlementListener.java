/*
 * Single-method callback that receives two Consumption records and an AppointmentInfo in one call.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;

public interface DelSettlementListener {

	void onDelSettlement(Consumption consumption, Consumption settlement, AppointmentInfo appointment);
}
