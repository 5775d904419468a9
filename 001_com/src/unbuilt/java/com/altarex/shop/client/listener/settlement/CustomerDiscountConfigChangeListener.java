/*
 * Callbacks that ask the implementer to show a ChooseServiceEmployeePanel at x, y coordinates and
 * to react when a chooser component closes.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;

import javax.swing.JComponent;

public interface CustomerDiscountConfigChangeListener {
	
	/**
	 * 显示可选的服务员工列表
	 */
	public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel panel);
	
	public void onChoosePanelClose(JComponent panel);
	
}
