/*
 * Single callback that passes a SelectProductPanel to its listener.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.common.SelectProductPanel;

public interface DelSelectProductkListener {

	
	void onMouseOnclickSueccess(SelectProductPanel selectProductInfoPane);
}
