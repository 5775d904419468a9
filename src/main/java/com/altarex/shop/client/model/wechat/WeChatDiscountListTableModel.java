/*
 * Table model that shows one DiscountCoupon per row, replacing missing values with fixed labels or
 * empty text.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class WeChatDiscountListTableModel extends AbstractSimpleObjectTableModel<DiscountCoupon>{

	public final static int COL_NAME = 0;
	public final static int COUPON_TYPE = 1;
	public final static int TIMELIMIT = 2;
	public final static int COL_NUMBER = 3;
	public final static int DISCOUNT = 4;
	public final static int ABATEMENT = 5;
	public final static int CONSUMPTIONPRICE = 6;
	public final static int SELL_PRICE = 7;
	public final static int CAN_TRANSACTION = 8;
	public final static int MEMO = 9;
	public final static int WARM_TIP = 10;
	
	private final static String[] columns  = { "名称", "优惠类型", "截止日期","默认次数", "折扣", "减免金额(元)", "适用消费金额(元)", "售价(元)", "是否可办理", "备注", "温馨提示"};

	/**
	 * Each model instance has its own formatter, used only for the deadline column as
	 * year-month-day.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public WeChatDiscountListTableModel() {
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DiscountCoupon discountCoupon = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_NAME:
			return discountCoupon.getName();
		case COUPON_TYPE:
			return discountCoupon.getCouponType();
		case TIMELIMIT:
			// A coupon with no time limit shows a fixed text label instead of a date.
			return discountCoupon.getTimeLimit() == null ? "长期有效" : format.format(discountCoupon.getTimeLimit());
		case COL_NUMBER:
			// A null use count shows a fixed text label; otherwise the number itself is returned,
			// not text.
			return discountCoupon.getNumber() == null ? "不限次数" : discountCoupon.getNumber();
		case DISCOUNT:
			return discountCoupon.getDiscount();
		case ABATEMENT:
			// The three money columns return an empty string when the value is null, and otherwise
			// the amount formatted by FormatNumberUtil with 2 as the digit argument.
			return discountCoupon.getAbatement() == null ? "" : FormatNumberUtil.formatDoubleNumber(discountCoupon.getAbatement(), 2);
		case CONSUMPTIONPRICE:
			return discountCoupon.getConsumptionPrice() == null ? "" : FormatNumberUtil.formatDoubleNumber(discountCoupon.getConsumptionPrice(), 2);
		case SELL_PRICE:
			return discountCoupon.getSellPrice() == null ? "" : FormatNumberUtil.formatDoubleNumber(discountCoupon.getSellPrice(), 2);
		case CAN_TRANSACTION:
			return discountCoupon.isCanTransaction();
		case MEMO:
			return discountCoupon.getMemo();
		case WARM_TIP:
			return discountCoupon.getWarmTip();
		}
		// The switch has no default, so any column index outside 0 to 10 reaches this line and the
		// cell is empty.
		return "";
	}
	
	
}
