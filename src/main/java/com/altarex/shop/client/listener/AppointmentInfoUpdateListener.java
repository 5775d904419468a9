/*
 * Single callback delivering a Boolean flag, which as a wrapper may be null.
 */
package com.altarex.shop.client.listener;

public interface AppointmentInfoUpdateListener {

	void onAppointmentInfoUpdate(Boolean flag);
	
}
