/*
 * Single callback receiving a SelectProductInfoPane from its caller, with no return value.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.pay.SelectProductInfoPane;

public interface CancelSelectProductListener {
	
	//声明需要删除的产品项
	public void cancelSelectProduct(SelectProductInfoPane selectProductInfoPane);
}
