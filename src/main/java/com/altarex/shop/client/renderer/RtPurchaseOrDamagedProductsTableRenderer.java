/*
 * Renders the product list for returns or damage reports: model columns 4, 5 and 7 are
 * right-aligned, columns 2 and 6 are centred, and each cell's text becomes its tooltip.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 退货或报损的产品列表：进货价、数量和合计靠右，过期时间和单位居中。
 */
public class RtPurchaseOrDamagedProductsTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reset on every call, to null for a null value, so the returned component never keeps
        // another cell's tooltip.
        setToolTipText(value == null ? null : value.toString());
        // The model index is used, so if the user drags model column 6 to view position 0, a call
        // with column 0 maps to 6 and is centred.
        switch (table.convertColumnIndexToModel(column)) {
            case 4:
            case 5:
            case 7:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 2:
            case 6:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }
        return this;
    }
}
