package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.AppendServerToConsumptionComp;
import com.altarex.shop.client.ui.settlement.CalculateAmountPanel;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.EditServerProjectMemoPanel;

import javax.swing.JComponent;

/**
 * 自主服务一体机回调监听类
 * 
 * 
 */
public interface ServerChangeListener {

	/**
	 * 显示选择员工信息面板
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param panel
	 *            指定要显示的ChooseServiceEmployeePanel
	 */
	public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel panel);

	/**
	 * 显示服务项目面板
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param panel
	 *            指定要显示的AppendServerToConsumptionComp
	 */
	public void showChooseServerProduct(int x, int y, AppendServerToConsumptionComp panel);

	/**
	 * 选择员工信息面板关闭时回调
	 * 
	 * @param chooseServiceEmployeePanel
	 *            指定的ChooseServiceEmployeePanel
	 */
	public void onChoosePanelClose(JComponent chooseServiceEmployeePanel);

	/**
	 * 显示修改业务备注面板
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param panel
	 *            指定要显示的EditServerProjectMemoPanel
	 */
	public void showEditServerMemo(int x, int y, EditServerProjectMemoPanel panel);

	/**
	 * 显示计算金额面板
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param panel
	 *            指定要显示的CalculateAmountPanel
	 */
	public void showCalAmountPanel(int x, int y, CalculateAmountPanel panel);
}
