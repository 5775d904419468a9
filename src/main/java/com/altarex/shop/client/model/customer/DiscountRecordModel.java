/*
 * Displays DiscountRecordWrap entries in six read-only columns: use date, discount name, spending,
 * service item, takeaway product and discount amount. Each getter result is turned into text, and
 * null or empty values become empty cells.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.common.model.DiscountRecordWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class DiscountRecordModel extends
    AbstractSimpleObjectTableModel<DiscountRecordWrap> {

        private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

        /** 使用时间 */
        public static final int RECORD_TIME = 0;
        /** 优惠方式 */
        public static final int DESCRIBE_NAME = 1;
        /** 消费金额 */
        public static final int PRICE = 2;
        /** 服务项目 */
        public static final int SERVER_NAME = 3;
        /** 外卖产品 */
        public static final int INVENTORY_NAME = 4;
        /** 优惠金额 */
        public static final int DESCRIBE_PRICE = 5;

        /**
         * The header array order must match the index constants 0 to 5, because getValueAt
         * switches on the same indices.
         */
        private static String[] columns = new String[] {"使用时间", "优惠名称", "消费金额", "服务项目", "外卖产品", "优惠金额" };

        private static SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");

        public DiscountRecordModel() {
            super(columns);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            DiscountRecordWrap recordWrap = this.dataList.get(rowIndex);

            switch (columnIndex) {
            case RECORD_TIME:
                // Only the date part is kept, so records made at any hour of the same day show the
                // same yyyy-MM-dd text.
                return recordWrap.getRecordTime() != null ? dateFormat.format(recordWrap.getRecordTime())
                        : "";
            case DESCRIBE_NAME:
                return StringUtil.isEmpty(recordWrap.getDescribeName()) ? "" : recordWrap.getDescribeName();
            case PRICE:
                // The price is converted with String.valueOf, so it appears exactly as its own
                // string form, with no rounding or padding.
                return recordWrap.getPrice() != null ? String.valueOf(recordWrap.getPrice())
                        : "";
             case SERVER_NAME:
                 // Service and product names fall back to an empty cell when null or empty.
                 return StringUtil.isEmpty(recordWrap.getServerName()) ? "" : recordWrap.getServerName();
            case INVENTORY_NAME:
                return StringUtil.isEmpty(recordWrap.getInventoryName()) ? "" : recordWrap.getInventoryName();
            case DESCRIBE_PRICE:
                // Uses the same plain conversion as the price column; a null amount shows as
                // blank.
                return recordWrap.getDescribePrice() != null ? String.valueOf(recordWrap.getDescribePrice())
                        : "";
            default:
                return "";
            }
        }

}
