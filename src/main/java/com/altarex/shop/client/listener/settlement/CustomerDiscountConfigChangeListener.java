package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.CalculateAmountPanel;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;

import javax.swing.JComponent;

/**
 * 客户优惠活动回调监听类
 * 
 * 
 */
public interface CustomerDiscountConfigChangeListener {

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
	 * 选择员工信息面板关闭时回调
	 * 
	 * @param chooseServiceEmployeePanel
	 *            指定的ChooseServiceEmployeePanel
	 */
	public void onChoosePanelClose(JComponent chooseServiceEmployeePanel);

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
