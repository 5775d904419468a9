/*
 * Adapts a list of checkable Inventory rows to a nine-column table for choosing products to sell,
 * showing category, expiry date and memo. Each cell is computed on demand in getValueAt from the
 * row's Inventory. The unit and category code columns are turned into display names through
 * BasicCodeDBHelper.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;

import java.text.SimpleDateFormat;

public class SellProectTableModel extends AbstractCheckableListTableModel<Inventory> {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * Each index must equal the position of its header in columns, because getValueAt switches on
	 * these values and the table labels columns from that array.
	 */
	public static final int CHECK_BOX = 0;
	public static final int PRODUCT_NAME = 1;
	public static final int PRODUCT_TYPE_CODE = 2;
	public static final int PURCHASE_PRICE = 3;
	public static final int SELL_PRICE = 4;
	public static final int NEWEST_INVENTORYNUM = 5;
	public static final int UNIT_CODE = 6;
	public static final int PAST_DUETIME = 7;
	public static final int MEMO = 8;

	private static final String[] columns = { "", "名称", "分类", "成本(元)", "售价(元)", "库存数量", "单位", "过期时间", "备注" };
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public SellProectTableModel() {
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
			// Both prices go through FormatNumberUtil with a precision argument of 2, so the cell
			// holds formatted text rather than the raw double.
			return FormatNumberUtil.formatDoubleNumber(sinfo.getPurchasePrice(), 2);
		case SELL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(sinfo.getSellPrice(), 2);
		case NEWEST_INVENTORYNUM:
			return sinfo.getNewestInventoryNum();
		case UNIT_CODE:
			return helper.getBasicCodeName(Unit.class, sinfo.getUnitCode());
		case PAST_DUETIME:
			// A missing expiry date gives an empty cell instead of reaching format. Dates show
			// only year-month-day, so any time of day is dropped.
			return sinfo.getPastDueTime() == null ? "" : format.format(sinfo.getPastDueTime());
		case MEMO:
			return sinfo.getMemo();
		// This case comes after MEMO in the switch but serves column 2. Case order in a switch
		// does not change which value a column gets.
		case PRODUCT_TYPE_CODE:
			return helper.getBasicCodeName(ProductType.class, sinfo.getProductTypeCode());
		// Any index outside 0 to 8 yields an empty string.
		default:
			return "";
		}
	}
}
