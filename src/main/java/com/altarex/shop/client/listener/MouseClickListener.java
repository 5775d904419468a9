/*
 * A click callback that hands over the CellItem wrapping an InventoryAlterationDetail.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.mitavio.ui.CellItem;

public interface MouseClickListener {
	public abstract void onMouseOnclickSueccess(CellItem<InventoryAlterationDetail> item);
	
}
