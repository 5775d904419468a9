/*
 * Renders the service commission table on top of the checkable renderer. Each cell gets its own
 * text as a tooltip, and its alignment is chosen by the column it shows.
 */
package com.altarex.shop.client.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 服务提成列表：成本、售价和提成靠右，生效时间居中；勾选的行按选中画。
 */
public class ServerScaleTableRenderer extends CheckableTableCellRenderrer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null ? null : value.toString());
        // The switch uses the model index, so the three amount columns stay right-aligned and the
        // effective time stays centred even after the user drags columns into another order.
        switch (table.convertColumnIndexToModel(column)) {
            case 2:
            case 3:
            case 6:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 7:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }
        return this;
    }
}
