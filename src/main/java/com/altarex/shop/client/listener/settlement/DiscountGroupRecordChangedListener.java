package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.UpdateDiscountGroupRecordPanel;

import javax.swing.JComponent;

/**
 * 折扣组修改价格回调类
 * 
 * 
 */
public interface DiscountGroupRecordChangedListener {

	/**
	 * 显示选择员工面板回调方法
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param selPanel
	 *            ChooseServiceEmployeePanel
	 */
	public void showChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel selPanel);

	/**
	 * 选择员工面板关闭时回调方法
	 * 
	 * @param selPanel
	 *            ChooseServiceEmployeePanel
	 */
	public void onChoosePanelClose(JComponent selPanel);

	/**
	 * 显示计算面板回调方法
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param panel
	 *            UpdateDiscountGroupRecordPanel
	 */
	public void showCalAmountPanel(int x, int y, UpdateDiscountGroupRecordPanel panel);
}
