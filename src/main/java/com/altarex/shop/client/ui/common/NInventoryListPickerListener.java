package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.Inventory;

/**
 * Told when the take-out product chosen in an NInventoryListPanel changes, or is confirmed as it was.
 */
public interface NInventoryListPickerListener {

	void onLocationChanged(Inventory inventory);

	void onOK();
}
