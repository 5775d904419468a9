/*
 * Callbacks from a MainServiceEmpAndFamiliarEmpPanel: one when its close control is clicked, and
 * one each when the main-service or familiar employee name changes, passing the panel and the new
 * name.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.MainServiceEmpAndFamiliarEmpPanel;

/**
 * 主技术员工编辑面板状态修改监听器
 * 
 *
 */
public interface MainServiceEmpAndFamiliarEmpListener {

	public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel panel);

	public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel panel, String empName);

	public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel panel, String empName);

}
