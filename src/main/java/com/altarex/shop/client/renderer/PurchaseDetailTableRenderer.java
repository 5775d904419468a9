/*
 * Renders the purchase detail table: model columns 3 and 4 are right-aligned, column 2 is centred,
 * and each cell's text becomes its tooltip.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 采购明细：数量和进货价靠右，过期时间居中。
 */
public class PurchaseDetailTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reset on every call, to null for a null value, so the returned component never keeps
        // another cell's tooltip.
        setToolTipText(value == null ? null : value.toString());
        // The model index is used, so if the user drags model column 2 to view position 0, a call
        // with column 0 maps to 2 and is centred.
        switch (table.convertColumnIndexToModel(column)) {
            case 3:
            case 4:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 2:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }
        return this;
    }
}
