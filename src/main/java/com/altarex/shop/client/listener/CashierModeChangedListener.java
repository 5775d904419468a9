/*
 * Single callback reporting a boolean flag whenever the cashier mode changes.
 */
package com.altarex.shop.client.listener;

public interface CashierModeChangedListener {
	void onCashierModeChanged(boolean isAppointment);
}
