/*
 * Callbacks through which a component asks its host to place pop-up panels at x, y coordinates: a
 * service-item chooser, an employee chooser and a memo editor, plus a notice when a chooser
 * closes.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.AppendServerToConsumptionComp;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.EditServerProjectMemoPanel;

import javax.swing.JComponent;

public interface ServerChangeListener {

	/**
	 * 显示可选的项目（服务）列表
	 */
	public void showChooseServerProduct(int x, int y, AppendServerToConsumptionComp comp);
	/**
	 * 显示可选的服务员工列表
	 */
	public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel panel);
	
	/**
	 * Takes a plain JComponent rather than one panel type, so a single handler can serve any of
	 * the choosers.
	 */
	public void onChoosePanelClose(JComponent panel);
	
	/**
	 * 显示编辑备注面板，并填充备注信息
	 */
	public void showEditServerMemo(int x, int y, EditServerProjectMemoPanel editMemoPanel);
}
