/*
 * Callbacks to show a ChooseServiceEmployeePanel at x, y coordinates and to handle a chooser
 * component closing.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;

import javax.swing.JComponent;

public interface ServerEmployeeChangeListener {

	/**
	 * 显示可选的服务员工列表
	 */
	public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel panel);
	
	public void onChoosePanelClose(JComponent panel);
}
