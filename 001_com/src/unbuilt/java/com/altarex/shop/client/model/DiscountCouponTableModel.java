/*
 * Renders DiscountCoupon records as a thirteen-column table. getValueAt takes the row's coupon
 * from dataList and converts each field for display: dates go through a yyyy-MM-dd formatter,
 * money amounts through two-decimal formatting, and absent values become either an empty string or
 * a fixed label.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class DiscountCouponTableModel extends AbstractSimpleObjectTableModel<DiscountCoupon> {

	public final static int COL_NAME = 0;
	public final static int TIMELIMIT = 1;
	public final static int COL_NUMBER = 2;
	public final static int DISCOUNT = 3;
	public final static int ABATEMENT = 4;
	public final static int ARRIVALTIME = 5;
	public final static int CONSUMPTIONPRICE = 6;
	public final static int SELL_PRICE = 7;
	public final static int STORED_VALUE = 8;
	public final static int STORED_MONEY = 9;
	public final static int MIN_CHARGE_MONTY = 10;
	public final static int MEMO = 11;
	public final static int STATE = 12;
	
	/**
	 * Header order must line up with the index constants above, from COL_NAME at 0 through STATE
	 * at 12.
	 */
	private static final String[] columns = {"名称","截止日期","默认次数","折扣","减免金额(元)","到店时间","适用消费金额(元)","售价(元)","是否储值","储值金额(元)","最低充值金额(元)","备注","状态"};

	public DiscountCouponTableModel() {
		super(columns);
	}
	
	/**
	 * Shared by the time-limit and arrival-time columns.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public Object getValueAt(int rowIndex, int columnIndex) {
		DiscountCoupon category = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_NAME:
			return category.getName();
		case TIMELIMIT:
			// A null time limit shows the no-expiry label (长期有效) instead of a date.
			return category.getTimeLimit()==null?"长期有效":format.format(category.getTimeLimit());
		case COL_NUMBER:
			// A null count shows the unlimited-uses label; otherwise the number object is returned
			// unformatted.
			return category.getNumber()==null?"不限次数":category.getNumber();
		case DISCOUNT:
			return category.getDiscount();
		case ABATEMENT:
			// Null amounts become empty cells, so the formatter is only called with a value here
			// and in the similar money columns below.
			return category.getAbatement()==null?"":FormatNumberUtil.formatDoubleNumber(category.getAbatement(), 2);
		case ARRIVALTIME:
			return category.getArrivalTime()==null?"":format.format(category.getArrivalTime());
		case CONSUMPTIONPRICE:
			return category.getConsumptionPrice()==null?"":FormatNumberUtil.formatDoubleNumber(category.getConsumptionPrice(), 2);
		case SELL_PRICE:
			return category.getSellPrice()==null?"":FormatNumberUtil.formatDoubleNumber(category.getSellPrice(), 2);
		case STORED_VALUE:
			// The stored-value flag is shown as yes (是) or no (否).
			if(category.isStoredValue()){
				return "是";
			}
			return "否";
		case STORED_MONEY:
			// An amount appears only for stored-value coupons; for others the cell stays empty
			// even if an amount is set.
			if(category.isStoredValue()){
				return FormatNumberUtil.formatDoubleNumber(category.getStoredMoney(), 2);
			}
			return "";
		case MIN_CHARGE_MONTY:
			return category.getMinRechargeMoney()==null?"":FormatNumberUtil.formatDoubleNumber(category.getMinRechargeMoney(), 2);
		case MEMO:
			return category.getMemo();
		case STATE:
			// Returns the record state object itself, leaving its text to whatever the table's
			// renderer makes of it.
			return category.getRecordState();
		default:
			return "";
		}
	}

}
