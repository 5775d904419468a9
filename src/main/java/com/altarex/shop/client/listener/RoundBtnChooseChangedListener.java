/*
 * Callback reporting a RoundItemButton and whether it is now selected.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.wechat.RoundItemButton;

public interface RoundBtnChooseChangedListener {

	public void onItemChooseChanged(RoundItemButton selectedItem, boolean selected);
}
