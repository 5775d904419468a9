/*
 * Table model for top-up (充值) records, one SupplementRecordWrap per row, shown as time, paid
 * amount, bonus amount and memo. Both amounts go through FormatNumberUtil with two decimal places,
 * and the time is formatted to minutes.
 */
package com.altarex.shop.client.model.settlement;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.SupplementRecordWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * 充值记录model
 */
public class SupplementRecorWrapTableModel extends AbstractSimpleObjectTableModel<SupplementRecordWrap> {
    
    public static final int TIME = 0;
    public static final int SUPPLEMENT_AMOUNT = 1;
    public static final int GIVEAWAY_AMOUNT = 2;
    public static final int MEMO = 3;
    private static String[] columns = {
            "充值时间",
            "充值金额（元）",
            "赠送金额（元）",
            "备注"
    };
    /**
     * Per-instance formatter; the pattern keeps the year and drops seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    public SupplementRecorWrapTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SupplementRecordWrap wrap = dataList.get(rowIndex);
        switch (columnIndex) {
            case TIME :
                // A missing time shows as "--" instead of being passed to format.
                if(wrap.getTime() == null){
                    return "--";
                }else{
                    return dateFormat.format(wrap.getTime());
                }
            case SUPPLEMENT_AMOUNT :
                // Paid and bonus amounts come from separate getters but use the same two-decimal
                // formatting.
                return FormatNumberUtil.formatDoubleNumber(wrap.getSupplementAmount(), 2);
            case GIVEAWAY_AMOUNT :
                return FormatNumberUtil.formatDoubleNumber(wrap.getGiveAwayAmount(), 2);
            case MEMO :
                return wrap.getMemo();
        }
        // Reached only for a column index outside 0 to 3.
        return "";
    }

}
