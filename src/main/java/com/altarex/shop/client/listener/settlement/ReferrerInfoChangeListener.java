/*
 * Callbacks to show a SearchDiscountCouponPanel at x, y coordinates and to handle a search
 * component closing.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.client.ui.settlement.SearchDiscountCouponPanel;

import javax.swing.JComponent;

public interface ReferrerInfoChangeListener {

	/**
	 * 显示可选的优惠方案列表
	 */
	public void showChooseDiscount(int x, int y, SearchDiscountCouponPanel panel);

	public void onSearchPanelClose(JComponent panel);
}
