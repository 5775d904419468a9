/*
 * Lists the lines of a damage record, one InventoryAlterationDetail per row. The product name,
 * distributor and sell price are read from the detail's linked inventory.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class DamagedInfoDetailTableModel extends AbstractSimpleObjectTableModel<InventoryAlterationDetail>{
	
	public static final int PRODUCT_NAME = 0;
	public static final int NUMBER = 1;
	public static final int DISTRIBUTOR_NAME = 2;
	public static final int PURCHASE_PRICE = 3;
	public static final int SELL_PRICE = 4;
	public static final int REASON = 5;
	private static String[] columns = {"名称", "数量","供应商", "进货价(元)","售价(元)","原因"};

	public DamagedInfoDetailTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InventoryAlterationDetail detail = dataList.get(rowIndex);
		
		switch(columnIndex) {
		case PRODUCT_NAME:
			// Name, distributor and sell price call getInventory() without a check, so every
			// detail must carry an inventory.
			return detail.getInventory().getProductName();
		case NUMBER:
			// The quantity is returned unformatted, as the number object itself.
			return detail.getNumber();
		case DISTRIBUTOR_NAME: 
			return detail.getInventory().getDistributorName();
		case PURCHASE_PRICE:
			// The purchase price is read from the detail itself, while the sell price in the next
			// column comes from the linked inventory.
			return FormatNumberUtil.formatDoubleNumber(detail.getPurchasePrice(), 2);
		case SELL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(detail.getInventory().getSellPrice(), 2);
		case REASON:
			return detail.getReason();
		default: return "";
		}
	}

}
