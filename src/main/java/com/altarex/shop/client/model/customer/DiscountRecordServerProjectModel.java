/*
 * Shows service consumptions that used a discount as a five-column table. The header array goes to
 * the base class, which also holds the row list that getValueAt reads by index. Each column index
 * picks one field of a ServerConsumptionRecord. Time is shown down to the minute. Prices are shown
 * with two decimal places. The discount amount is worked out as sell price minus the price paid,
 * not read from the record. A new BasicCodeDBHelper is created for each model instance.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * Table of service consumptions that used a discount.
 */
public class DiscountRecordServerProjectModel extends
    AbstractSimpleObjectTableModel<ServerConsumptionRecord> {

        private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

        /** 使用时间 */
        public static final int RECORD_TIME = 0;
        /** 优惠方式 */
        public static final int DESCRIBE_NAME = 1;
        /** 消费金额 */
        public static final int PRICE = 2;
        /** 服务项目 */
        public static final int SERVER_NAME = 3;
        /** 优惠金额 */
        public static final int DESCRIBE_PRICE = 4;

        /**
         * Header order must match the index constants above, since getValueAt switches on those
         * constants.
         */
        private static String[] columns = new String[] {"使用时间", "优惠名称", "消费金额(元)", "服务项目", "优惠金额(元)" };

        /**
         * One static formatter serves all instances; its pattern includes hours and minutes, so
         * two uses on the same day show different times.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");

        public DiscountRecordServerProjectModel() {
            super(columns);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // rowIndex is used on dataList without a range check.
            ServerConsumptionRecord serverCon = this.dataList.get(rowIndex);

            switch (columnIndex) {
            case RECORD_TIME:
                // A missing create time gives a null cell instead of text.
                return serverCon.getCreateTime() == null ? null : dateFormat.format(serverCon.getCreateTime());
            case DESCRIBE_NAME:
                return serverCon.getDiscountCouponName();
            case PRICE:
                // The price paid is formatted as is, with no 0.0 default for null as the discount
                // column uses.
                return FormatNumberUtil.formatDoubleNumber(serverCon.getPracticalPrice(), 2);
             case SERVER_NAME:
                 return serverCon.getServerName();
             case DESCRIBE_PRICE:
                // Nulls count as 0.0 without changing the row. Discount is sell price minus price
                // paid, for example 200.0 − 150.0 = 50.0.
                double practicalPrice = serverCon.getPracticalPrice() == null ? 0.0 : serverCon.getPracticalPrice();
                double sellPrice = serverCon.getSellPrice() == null ? 0.0 : serverCon.getSellPrice();
                 return FormatNumberUtil.formatDoubleNumber(sellPrice-practicalPrice, 2);
            default:
                // Column indexes outside 0 to 4 show an empty string.
                return "";
            }
        }

}
