/*
 * Serves stored value card pay records to a table: rows come from the inherited dataList, and
 * getValueAt maps each column index to one field of the record at that row.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.StoredValueCardPayRecord;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * One row for each stored value card pay record.
 */
public class DiscountRecordConsumptionModel extends AbstractSimpleObjectTableModel<StoredValueCardPayRecord> {

    /**
     * These four indexes must equal the header positions in columns, from 使用时间 at 0 to 优惠金额(元) at
     * 3.
     */
    public static final int RECORD_TIME = 0;

    public static final int DESCRIBE_NAME = 1;

    public static final int PRICE = 2;

    public static final int DESCRIBE_PRICE = 3;

    private static String[] columns = {
            "使用时间",
            "优惠名称",
            "消费金额(元)",
            "优惠金额(元)"
    };

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DiscountRecordConsumptionModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        StoredValueCardPayRecord consumption = dataList.get(rowIndex);
        switch (columnIndex) {
            case RECORD_TIME:
                // A record without a create time gives null instead of a date string, so the
                // formatter is never handed null.
                return consumption.getCreateTime() == null ? null : dateFormat.format(consumption.getCreateTime());
            case DESCRIBE_NAME:
                return consumption.getDiscountCouponName();
            case PRICE:
                // The consumption amount is cash plus present amount; for example, 30 and 5 show
                // as 35.00.
                return FormatNumberUtil.formatDoubleNumber(consumption.getUseCashAmount() + consumption.getUsePresentAmount(), 2);
            case DESCRIBE_PRICE:
                return FormatNumberUtil.formatDoubleNumber(null, 2);
            }
        // Column indexes outside 0 to 3 give an empty string.
        return "";
    }
}
