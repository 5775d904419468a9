/*
 * A single callback that delivers the selected ServiceDetailPane itself.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.pay.ServiceDetailPane;

/**
 * 选中某个商品的内容
 * */
public interface SelectProductListener {
	public abstract void selectProduct(ServiceDetailPane serviceDetailPane);
}
