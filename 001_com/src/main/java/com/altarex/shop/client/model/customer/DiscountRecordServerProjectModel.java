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

        private static String[] columns = new String[] {"使用时间", "优惠名称", "消费金额(元)", "服务项目", "优惠金额(元)" };

        private static SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");

        public DiscountRecordServerProjectModel() {
            super(columns);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ServerConsumptionRecord serverCon = this.dataList.get(rowIndex);

            switch (columnIndex) {
            case RECORD_TIME:
                // Returns the raw time object, so the minute-precision dateFormat is not applied.
                return serverCon.getCreateTime();
            case DESCRIBE_NAME:
                return serverCon.getDiscountCouponName();
            case PRICE:
                // No null guard here. A null price is replaced only after the discount column has
                // been read.
                return FormatNumberUtil.formatDoubleNumber(serverCon.getPracticalPrice(), 2);
             case SERVER_NAME:
                 return serverCon.getServerName();
             case DESCRIBE_PRICE:
                // Nulls are written back to the record as 0.0 before subtracting, so this read
                // changes the row. Discount is sell price minus price paid, for example 200.0 −
                // 150.0 = 50.0.
                if(serverCon.getPracticalPrice() == null){
              		  serverCon.setPracticalPrice(0.0);
                  }
                  if(serverCon.getSellPrice() == null){
              		  serverCon.setSellPrice(0.0);
                  }
                 return FormatNumberUtil.formatDoubleNumber(serverCon.getSellPrice()-serverCon.getPracticalPrice(), 2);
            default:
                return "";
            }
        }

}
