/*
 * Renders the top-up commission table through the checkable renderer. It adds a tooltip with each
 * cell's text and aligns cells by the model column they show.
 */
package com.altarex.shop.client.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 充值提成列表：充值金额靠右，生效时间居中；勾选的行按选中画。
 */
public class SupplementScaleTableRenderer extends CheckableTableCellRenderrer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A null cell clears the tooltip instead of showing the text "null".
        setToolTipText(value == null ? null : value.toString());
        // The switch uses the model index, not the view index, so the amount stays right-aligned
        // and the effective time stays centred after columns are reordered.
        switch (table.convertColumnIndexToModel(column)) {
            case 1:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 3:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }
        return this;
    }
}
