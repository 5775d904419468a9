/*
 * Renders the table for choosing outbound products: model columns 1 and 2 are right-aligned,
 * column 3 is centred, and each cell's text becomes its tooltip.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 选择出库产品：进货价和库存数量靠右，单位居中。
 */
public class SelectInventoryTabelRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reset on every call, to null for a null value, so the returned component never keeps
        // another cell's tooltip.
        setToolTipText(value == null ? null : value.toString());
        // The model index is used, so a view column 0 that shows model column 3 after the user
        // reorders columns is centred.
        switch (table.convertColumnIndexToModel(column)) {
            case 1:
            case 2:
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
