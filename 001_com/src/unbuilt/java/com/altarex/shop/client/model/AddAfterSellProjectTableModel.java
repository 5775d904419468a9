/*
 * Presents a list of Inventory records as a six-column table. getValueAt takes the row's Inventory
 * from the inherited dataList and maps each column index constant to a display value. Unit codes
 * are turned into names through a BasicCodeDBHelper, and both prices are formatted to two decimal
 * places.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddAfterSellProjectTableModel extends AbstractSimpleObjectTableModel<Inventory> {

	/**
	 * One lookup helper per model instance, consulted each time a unit cell is rendered.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	/**
	 * Column indexes; each value must equal the position of its header in columns, e.g. SELL_PRICE
	 * 3 matches the fourth header.
	 */
	public final static int PRODUCT_NAME = 0;
	public final static int UNIT_CODE = 1;
	public final static int PURCHASE_PRICE = 2;
	public final static int SELL_PRICE = 3;
	public final static int NEWEST_INVENTORYNUM = 4;
	public final static int MEMO = 5;
	
	private static final String[] columns = { "名称", "单位", "成本(元)", "售价(元)", "库存数量", "备注" };

	private boolean hasChecked = false;
	private int checkedCount = 0;

	private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public AddAfterSellProjectTableModel() {
		super(columns);
	}
	

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Inventory sinfo = dataList.get(rowIndex);
		switch (columnIndex) {
		case PRODUCT_NAME:
			return sinfo.getProductName();
		case UNIT_CODE:
			// Resolves the row's stored unit code to its display name from the Unit basic code
			// table on every call.
			return helper.getBasicCodeName(Unit.class, sinfo.getUnitCode());
		case PURCHASE_PRICE:
			// Formatted by FormatNumberUtil to two decimal places, the same as the sell price
			// below.
			return FormatNumberUtil.formatDoubleNumber(sinfo.getPurchasePrice(), 2);
		case SELL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(sinfo.getSellPrice(), 2);
		case NEWEST_INVENTORYNUM:
			return sinfo.getNewestInventoryNum();
		case MEMO:
			return sinfo.getMemo();
		default:
			// An unknown column index yields an empty cell instead of an exception.
			return "";
		}
	}

}
