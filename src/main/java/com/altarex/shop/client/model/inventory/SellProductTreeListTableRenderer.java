/*
 * Draws each tree-list cell through the default renderer, then adds the cell text as a tooltip and
 * aligns by model column: 1 and 2 right, 3 centered, the rest leading.
 */
package com.altarex.shop.client.model.inventory;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 外卖产品树形列表：库存数量和售价靠右，过期时间居中。
 */
public class SellProductTreeListTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null ? null : value.toString());
        // Switching on the model index keeps each alignment with its column after the user
        // reorders columns.
        switch (table.convertColumnIndexToModel(column)) {
            case 1:
            case 2:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 3:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            // One component is reused for every cell, so this branch resets any alignment an
            // earlier cell left.
            default:
                setHorizontalAlignment(SwingConstants.LEADING);
                break;
        }
        return this;
    }
}
