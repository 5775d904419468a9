/*
 * Callbacks for changes to the start and end times, each with the new Date, plus closePanel.
 */
package com.altarex.shop.client.listener;

import java.util.Date;

public interface ServiceTimeChangedListener {

	public abstract void onStartTimeChanged(Date date);

	public abstract void onEndTimeChanged(Date date);

	public abstract void closePanel();
	
}
