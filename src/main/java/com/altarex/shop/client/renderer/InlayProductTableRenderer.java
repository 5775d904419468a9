/*
 * Renders the built-in product table, centring model column 5 only and using each cell's text as
 * its tooltip.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 内置产品：单位居中。
 */
public class InlayProductTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A null value clears the tooltip so another cell's text is not kept.
        setToolTipText(value == null ? null : value.toString());
        // The model index is used, so the centring follows column 5 even after the user drags it
        // elsewhere.
        switch (table.convertColumnIndexToModel(column)) {
            case 5:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }
        return this;
    }
}
