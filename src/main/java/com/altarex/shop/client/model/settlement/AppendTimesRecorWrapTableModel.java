/*
 * Table model for top-up-by-count records (充次), one AppendTimesRecordWrap per row, shown as time,
 * count, amount and memo. The time is formatted to minutes, and the amount is passed through
 * FormatNumberUtil with two decimal places.
 */
package com.altarex.shop.client.model.settlement;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.AppendTimesRecordWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * 充次记录model
 */
public class AppendTimesRecorWrapTableModel extends AbstractSimpleObjectTableModel<AppendTimesRecordWrap> {
    
    public static final int TIME = 0;
    public static final int COUNT = 1;
    public static final int AMOUNT = 2;
    public static final int MEMO = 3;
    private static String[] columns = {
            "充次时间",
            "充次次数",
            "充次金额（元）",
            "备注"
    };
    /**
     * Pattern keeps the year and drops seconds; each model instance has its own formatter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    public AppendTimesRecorWrapTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AppendTimesRecordWrap wrap = dataList.get(rowIndex);
        switch (columnIndex) {
            case TIME :
                // A missing time shows as "--" instead of being passed to format.
                if(wrap.getTime() == null){
                    return "--";
                }else{
                    return dateFormat.format(wrap.getTime());
                }
            case COUNT :
                return wrap.getCount();
            case AMOUNT :
                // Two decimal places, matching the yuan amount named in the column header.
                return FormatNumberUtil.formatDoubleNumber(wrap.getAmount(), 2);
            case MEMO :
                return wrap.getMemo();
        }
        // Reached only for a column index outside 0 to 3.
        return "";
    }

}
