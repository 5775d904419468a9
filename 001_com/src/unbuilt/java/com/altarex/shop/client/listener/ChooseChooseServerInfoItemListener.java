/*
 * Single-method callback that passes a ServerInfoItemPanel to whoever implements it.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.cashier.ServerInfoItemPanel;

public interface ChooseChooseServerInfoItemListener {

	void onChooseChooseServerInfoItem(ServerInfoItemPanel selectProductInfoPane);
}
