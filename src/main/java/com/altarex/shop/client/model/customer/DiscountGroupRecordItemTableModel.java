/*
 * Shows the items of a discount group record in a seven-column table, one row per
 * DiscountGroupRecordItemWrap in the inherited dataList. getValueAt unwraps the record item and
 * formats each field: money to two decimals, the group type through its toString, and an empty
 * unit as two dashes.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

public class DiscountGroupRecordItemTableModel extends AbstractSimpleObjectTableModel<DiscountGroupRecordItemWrap> {

    public final static int COL_NAME = 0;
    public final static int COL_TYPE = 1;
    public final static int COL_COST= 2;
    public final static int COL_SELL_PRICE= 3;
    public final static int COL_COUNT= 4;
    public final static int COL_UNIT_CODE= 5;
    public final static int COL_TOTAL_PRICE= 6;

    private final static  String[] columns = {
            "名称",
            "类型",
            "成本价(元)",
            "单价(元)",
            "数量",
            "单位",
            "总售价(元)"
    };

    public DiscountGroupRecordItemTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DiscountGroupRecordItem data = dataList.get(rowIndex).getRecordItem();
        // The group type is read for every cell but only dereferenced for the type column, so a
        // null type fails only there.
        DiscountGroupTypeEnum groupType = data.getGroupType();

        switch (columnIndex) {
            case COL_NAME:
                return data.getName();
            case COL_TYPE:
                return groupType.toString();
            case COL_COST:
                // Cost, unit price and total all pass through FormatNumberUtil with 2 as the digit
                // count.
                return FormatNumberUtil.formatDoubleNumber( data.getCost(), 2);
            case COL_SELL_PRICE:
                return FormatNumberUtil.formatDoubleNumber( data.getSellPrice(), 2);
            case COL_COUNT:
                return data.getCount();
            case COL_UNIT_CODE:
                return StringUtil.isEmpty(data.getUnit())? "--" : data.getUnit();
            case COL_TOTAL_PRICE:
                return FormatNumberUtil.formatDoubleNumber( data.getTotalPrice(), 2);
        }

        // Returned for a column index outside 0 to 6.
        return "";
    }
}
