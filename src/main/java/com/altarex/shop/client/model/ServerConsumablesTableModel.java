/*
 * Table model listing service consumables by product name and memo.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.ServerConsumables;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class ServerConsumablesTableModel extends
		AbstractSimpleObjectTableModel<ServerConsumables> {
	
	/**
	 * 名称列号
	 */
	public static final int COL_NAME = 0;
	
	/**
	 * 备注列号
	 */
	public static final int COL_MEMO = 1;

	public final static String[] columns = {
		"名称",
		"备注"
	};
	
	public ServerConsumablesTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerConsumables consumables = dataList.get(rowIndex);

		switch (columnIndex) {
		case COL_NAME:
			// The name column shows the consumable's product name, and any index past the memo
			// column shows an empty string.
			return consumables.getProductName();
		case COL_MEMO:
			return consumables.getMemo();
		default:
			return "";
		}
	}

}
