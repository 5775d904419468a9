/*
 * Shows take-out product sales that used a discount as a five-column table. The base class holds
 * the header array given to the constructor and the row list (dataList). getValueAt maps each
 * column index to one field of the row record. The date shows the day only. Prices are shown with
 * two decimal places. The discount column is not stored on the record: it is worked out as sell
 * price minus the price paid.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * Table of take-out product sales that used a discount.
 */
public class DiscountRecordSellInventoryModel extends
    AbstractSimpleObjectTableModel<TakeOutProductRecord> {

        /**
         * Column indexes must follow the order of the columns header array below, or headers and
         * values stop lining up.
         */
        public static final int RECORD_TIME = 0;
        /** 优惠方式 */
        public static final int DESCRIBE_NAME = 1;
        /** 消费金额 */
        public static final int PRICE = 2;
        /** 卖品名 */
        public static final int INVENTORY_NAME = 3;
        /** 优惠金额 */
        public static final int DESCRIBE_PRICE = 4;

        private static String[] columns = new String[] { "使用时间",  "优惠名称", "消费金额(元)", "外卖产品", "优惠金额(元)" };

        /**
         * A single static formatter is shared by every instance, and its pattern shows the date
         * only, so sales on the same day show the same text.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public DiscountRecordSellInventoryModel() {
            super(columns);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // rowIndex goes straight into dataList with no range check, so callers must pass an
            // index within the current row count.
            TakeOutProductRecord takout = this.dataList.get(rowIndex);
            switch (columnIndex) {
            case RECORD_TIME:
                // A record without a create time gives an empty (null) cell rather than formatted
                // text.
                return takout.getCreateTime() == null ? null : dateFormat.format(takout.getCreateTime());
            case DESCRIBE_NAME:
                return takout.getDiscountCouponName();
            case PRICE:
                // The raw price paid is formatted directly, and unlike the discount column no 0.0
                // default is applied here.
                return FormatNumberUtil.formatDoubleNumber(takout.getPracticalPrice(), 2);
             case INVENTORY_NAME:
                 return takout.getProductName();
             case DESCRIBE_PRICE:
            	 // Nulls count as 0.0 without changing the row. Discount is sell price minus price
            	 // paid, for example 30.0 − 25.0 = 5.0.
            	 double practicalPrice = takout.getPracticalPrice() == null ? 0.0 : takout.getPracticalPrice();
            	 double sellPrice = takout.getSellPrice() == null ? 0.0 : takout.getSellPrice();
                 return FormatNumberUtil.formatDoubleNumber(sellPrice-practicalPrice, 2);
            // Any index outside 0 to 4 shows an empty string instead of failing.
            default:
                return "";
            }
        }

}
