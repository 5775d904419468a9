/*
 * Callbacks for deleting an AppointmentServerInfo item and for asking to show the server or
 * employee chooser at a given width and height.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.AppointmentServerInfo;

public interface AppointmentInfoItemChangedListener {

	void onAppointmentInfoItemDel(AppointmentServerInfo server);
	
	void onShowChooseServerInfo(int width,int height);
	
	void onShowChooseEmployeeInfo(int width,int height);
}
