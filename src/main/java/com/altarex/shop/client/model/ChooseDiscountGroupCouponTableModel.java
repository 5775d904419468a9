/*
 * Shows coupons in a checkable table, one CheckableItem per row in dataList, with the sell price
 * as the fourth column. getValueAt unwraps each row and reads the checked state from the wrapper
 * and the rest from the DiscountCoupon. Null deadlines, null counts and null amounts become fixed
 * labels or empty text. The transaction and stored-value columns return raw Boolean values, so the
 * table can render them as booleans.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.util.FormatNumberUtil;

import java.text.SimpleDateFormat;

public class ChooseDiscountGroupCouponTableModel extends AbstractCheckableListTableModel<DiscountCoupon> {

	/**
	 * Each constant must equal its header's index in columns; here SELL_PRICE is 3, right after
	 * the name.
	 */
	public final static int CHECK_BOX = 0;
	public final static int CAN_SHARE = 1;
	public final static int COL_NAME = 2;
	public final static int SELL_PRICE = 3;
	public final static int COUPON_TYPE = 4;
	public final static int TIMELIMIT = 5;
	public final static int COL_NUMBER = 6;
	public final static int DISCOUNT = 7;
	public final static int ABATEMENT = 8;
	public final static int CONSUMPTIONPRICE = 9;
	public final static int CAN_TRANSACTION = 10;
	public final static int STORED_VALUE = 11;
	public final static int STORED_MONEY = 12;
	public final static int MIN_CHARGE_MONTY = 13;
	public final static int MEMO = 14;
	public final static int STATE = 15;

	private final static String[] columns = new String[] { "", "", "名称", "售价(元)", "优惠类型",
			"截止日期", "默认次数", "折扣", "减免金额(元)", "适用消费金额(元)", "是否可办理", "是否储值",
			"储值金额(元)", "最低充值金额(元)", "备注", "状态" };
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public ChooseDiscountGroupCouponTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// rowIndex must fall inside dataList; only CHECK_BOX reads the wrapper itself.
		CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
		DiscountCoupon discountCoupon = item.getItem();

		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case CAN_SHARE:
			return discountCoupon.isCanShare();
		case COL_NAME:
			return discountCoupon.getName();
		case COUPON_TYPE:
			return discountCoupon.getCouponType();
		case TIMELIMIT:
			// A null deadline shows the fixed 长期有效 label instead of a formatted date.
			if (discountCoupon.getTimeLimit() == null) {
				return "长期有效";
			} else {
				return format.format(discountCoupon.getTimeLimit());
			}
		case COL_NUMBER:
			// A null number shows the 不限次数 label; otherwise the value is returned unformatted.
			if (discountCoupon.getNumber() == null) {
				return "不限次数";
			} else {
				return discountCoupon.getNumber();
			}
		case DISCOUNT:
			return discountCoupon.getDiscount();
		case ABATEMENT:
			// A null amount gives an empty cell instead of 0.
			return discountCoupon.getAbatement() == null ? "" : FormatNumberUtil
					.formatDoubleNumber(discountCoupon.getAbatement(), 2);
		case CONSUMPTIONPRICE:
			return discountCoupon.getConsumptionPrice() == null ? ""
					: FormatNumberUtil.formatDoubleNumber(
							discountCoupon.getConsumptionPrice(), 2);
		case SELL_PRICE:
			return discountCoupon.getSellPrice() == null ? "" : FormatNumberUtil
					.formatDoubleNumber(discountCoupon.getSellPrice(), 2);
		case CAN_TRANSACTION:
			// Raw booleans are returned for this column and the next, not 是/否 text.
			return discountCoupon.isCanTransaction();
		case STORED_VALUE:
			return discountCoupon.isStoredValue();
		case STORED_MONEY:
			// The stored amount appears only for stored-value coupons; other coupons show an empty
			// cell.
			if (discountCoupon.isStoredValue()) {
				return FormatNumberUtil.formatDoubleNumber(
						discountCoupon.getStoredMoney(), 2);
			}
			return "";
		case MIN_CHARGE_MONTY:
			return discountCoupon.getMinRechargeMoney() == null ? ""
					: FormatNumberUtil.formatDoubleNumber(
							discountCoupon.getMinRechargeMoney(), 2);
		case MEMO:
			return discountCoupon.getMemo();
		case STATE:
			return discountCoupon.getRecordState();

		}
		// This line is reached only for a column index outside 0–15.
		return "";

	}

}
