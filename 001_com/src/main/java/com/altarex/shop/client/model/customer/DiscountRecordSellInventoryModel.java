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

        private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public DiscountRecordSellInventoryModel() {
            super(columns);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            TakeOutProductRecord takout = this.dataList.get(rowIndex);
            switch (columnIndex) {
            case RECORD_TIME:
                // Returns the raw time object, so dateFormat is not applied.
                return takout.getCreateTime();
            case DESCRIBE_NAME:
                return takout.getDiscountCouponName();
            case PRICE:
                // No null guard here. A null price is replaced only after the discount column has
                // been read.
                return FormatNumberUtil.formatDoubleNumber(takout.getPracticalPrice(), 2);
             case INVENTORY_NAME:
                 return takout.getProductName();
             case DESCRIBE_PRICE:
            	 // Nulls are set to 0.0 on the record itself before subtracting, so this read
            	 // changes the row. Discount is sell price minus price paid, for example 30.0 −
            	 // 25.0 = 5.0.
            	 if(takout.getPracticalPrice() == null){
            		 takout.setPracticalPrice(0.0);
            	 }
            	 if(takout.getSellPrice() == null){
            		 takout.setSellPrice(0.0);
            	 }
                 return FormatNumberUtil.formatDoubleNumber(takout.getSellPrice()-takout.getPracticalPrice(), 2);
            default:
                return "";
            }
        }

}
