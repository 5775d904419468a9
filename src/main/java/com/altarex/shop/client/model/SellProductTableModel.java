/*
 * Adapts a list of checkable Inventory rows to a seven-column product table: name, cost, sell
 * price, stock, unit and expiry date, after the check box. getValueAt builds each cell from the
 * row's Inventory on request. Unit codes are turned into names through BasicCodeDBHelper.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;

import java.text.SimpleDateFormat;

public class SellProductTableModel extends AbstractCheckableListTableModel<Inventory> {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	/**
	 * Indices 0 to 6 must follow the order of the headers in columns; getValueAt returns the value
	 * for each header by these numbers.
	 */
	public static final int CHECK_BOX = 0;
	public static final int PRODUCT_NAME = 1;
	public static final int PURCHASE_PRICE = 2;
	public static final int SELL_PRICE = 3;
	public static final int NEWEST_INVENTORYNUM = 4;
	public static final int UNIT_CODE = 5;
	public static final int PAST_DUETIME = 6;

	private static final String[] columns = { "", "名称", "成本(元)", "售价(元)", "库存数量", "单位", "过期时间" };
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public SellProductTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<Inventory> item = dataList.get(rowIndex);
		Inventory sinfo = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case PRODUCT_NAME:
			return sinfo.getProductName();
		case PURCHASE_PRICE:
			// Prices pass through FormatNumberUtil with precision 2 and come back as formatted
			// text.
			return FormatNumberUtil.formatDoubleNumber(sinfo.getPurchasePrice(), 2);
		case SELL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(sinfo.getSellPrice(), 2);
		case NEWEST_INVENTORYNUM:
			return sinfo.getNewestInventoryNum();
		case UNIT_CODE:
			// The stored unit code is looked up in the Unit code table so the cell shows its name
			// rather than the code.
			return helper.getBasicCodeName(Unit.class, sinfo.getUnitCode());
		case PAST_DUETIME:
			// 过期时间
			return sinfo.getPastDueTime() == null ? "" : format.format(sinfo.getPastDueTime());
		default:
			return "";
		}
	}
}
