/*
 * Single callback delivering the new Date when a watched time value changes.
 */
package com.altarex.shop.client.listener.settlement;

import java.util.Date;

public interface TimeChangeListener {

	public void onTimeChange(Date newTime);
}
