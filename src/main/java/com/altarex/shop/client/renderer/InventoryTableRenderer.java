/*
 * Renders the product commission table: model columns 3, 4 and 7 are right-aligned, column 8 is
 * centred, and the tooltip comes from the value, after the parent handles checked rows.
 */
package com.altarex.shop.client.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 产品提成列表：价格和提成靠右，生效时间居中；勾选的行按选中画。
 */
public class InventoryTableRenderer extends CheckableTableCellRenderrer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The parent call reads model column 0 of the row to decide whether the row is drawn as
        // checked.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null ? null : value.toString());
        // Any column not listed keeps the alignment the earlier calls left.
        switch (table.convertColumnIndexToModel(column)) {
            case 3:
            case 4:
            case 7:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 8:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }
        return this;
    }
}
