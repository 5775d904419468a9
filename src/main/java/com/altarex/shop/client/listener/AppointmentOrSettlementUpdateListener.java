/*
 * Single callback passing two untyped objects, which implementations must cast themselves.
 */
package com.altarex.shop.client.listener;

public interface AppointmentOrSettlementUpdateListener {

	void onUpdate(Object obj, Object settlement);

}
