/*
 * Same shape as MouseClickListener, but the clicked CellItem wraps an
 * InventoryAndNumberAndTotalPriceWrap instead.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.CellItem;

/**
 * 转入库的政策
 *
 */
public interface MouseClickListenerOfPurchase {
	
	public abstract void onMouseOnclickSueccess(CellItem<InventoryAndNumberAndTotalPriceWrap> item);

}
