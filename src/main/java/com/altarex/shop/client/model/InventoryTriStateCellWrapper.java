/*
 * Tri-state cell wrapper for an Inventory whose toString builds the label text: product name,
 * purchase price to two decimals in yuan, and expiry date as yyyy-MM-dd.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.TriStateCellWrapper;

import java.text.SimpleDateFormat;

public class InventoryTriStateCellWrapper extends TriStateCellWrapper {
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private Inventory inventory;

	public InventoryTriStateCellWrapper() {
		super();
	}

	public InventoryTriStateCellWrapper(Object item) {
		super(item);
		// The item is cast to Inventory, so any other type fails here with a ClassCastException.
		inventory = (Inventory)item;
	}
	
	@Override
	public String toString() {
		return inventory.getProductName() + " （ "
				+ FormatNumberUtil.formatDoubleToString(inventory.getPurchasePrice(), 2)
				+ "元，  " + sdf.format(inventory.getPastDueTime()) + "过期）";
	}
}
