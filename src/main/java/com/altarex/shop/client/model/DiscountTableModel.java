/*
 * Checkable table that shows only each coupon's name, sell price and deadline. The check state is
 * read from the CheckableItem wrapper in dataList, and the other columns from the wrapped
 * DiscountCoupon.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.util.FormatNumberUtil;

import java.text.SimpleDateFormat;

public class DiscountTableModel extends AbstractCheckableListTableModel<DiscountCoupon> {

	/**
	 * Each constant must equal its header's index in columns.
	 */
	public final static int CHECK_BOX = 0;
	public final static int COL_NAME = 1;
	public final static int SELL_PRICE = 2;
	public final static int TIMELIMIT = 3;

	private final static String[] columns = new String[] { "", "名称", "售价(元)",
			"截止日期" };
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public DiscountTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
		DiscountCoupon discountCoupon = item.getItem();

		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case COL_NAME:
			return discountCoupon.getName();
		case TIMELIMIT:
			// A null deadline shows the fixed 长期有效 label instead of a date.
			if (discountCoupon.getTimeLimit() == null) {
				return "长期有效";
			} else {
				return format.format(discountCoupon.getTimeLimit());
			}
		case SELL_PRICE:
			// A null sell price gives an empty cell rather than 0.
			return discountCoupon.getSellPrice() == null ? "" : FormatNumberUtil
					.formatDoubleNumber(discountCoupon.getSellPrice(), 2);

		}
		// This line is reached only for an index outside 0–3.
		return "";

	}

}
