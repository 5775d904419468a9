/*
 * A single selection callback passing both the WaitConfirmAppointmentItemPanel and an
 * AppointmentInfo.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ui.cashier.WaitConfirmAppointmentItemPanel;

public interface SelectedWaitConfirmAppoingmentListener {
	public abstract void onSelected(WaitConfirmAppointmentItemPanel panel, AppointmentInfo appointmentInfo);
}
