/*
 * Renders Consumption rows as a four-column discount history: date, coupon name, amount paid, and
 * a discount computed from the total and paid amounts.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class DiscountRecordConsumptionModel extends AbstractSimpleObjectTableModel<Consumption> {
	
	/** 使用时间 */
    public static final int RECORD_TIME = 0;
    /** 优惠方式 */
    public static final int DESCRIBE_NAME = 1;
    /** 消费金额 */
    public static final int PRICE = 2;
    /** 优惠金额 */
    public static final int DESCRIBE_PRICE = 3;
    
	
	/**
	 * Header order matches the constants 0 to 3 that getValueAt switches on.
	 */
	private static String[] columns = new String[] { "使用时间", "优惠名称", "消费金额(元)", "优惠金额(元)" };

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DiscountRecordConsumptionModel() {
        super(columns);
    }

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Consumption consumption = this.dataList.get(rowIndex);
        switch (columnIndex) {
         // Unlike the other cells, a missing time yields null rather than an empty string.
         case RECORD_TIME:
             // Returns the time formatted with dateFormat.
             return consumption.getCreateTime() == null ? null : dateFormat.format(consumption.getCreateTime());
         case DESCRIBE_NAME:
            // The coupon name is returned as it is, so a null name gives a null cell.
            return consumption.getDiscountCouponName();
         case PRICE:
             // The paid amount is passed as it is, without the null-to-zero handling used for the
             // discount column below.
             return FormatNumberUtil.formatDoubleNumber(consumption.getAmountPrice(), 2);
         case DESCRIBE_PRICE:
          // Nulls are treated as 0.0 when subtracting, without changing the row's data.
          // Discount is total minus amount paid, for example 100.0 − 80.0
          // = 20.0.
          double amountPrice = consumption.getAmountPrice() == null ? 0.0 : consumption.getAmountPrice();
          double totalPrice = consumption.getTotalPrice() == null ? 0.0 : consumption.getTotalPrice();
             return FormatNumberUtil.formatDoubleNumber(totalPrice-amountPrice, 2);
         default:
             return "";
         }
	}

}
