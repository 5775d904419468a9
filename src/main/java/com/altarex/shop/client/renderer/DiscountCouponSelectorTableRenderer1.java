/*
 * Renders a coupon selector table: it copies model column 0 into the inherited checked flag,
 * clears any icon left from an earlier cell, and sets the alignment from the column index it is
 * given.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiscountCouponSelectorTableRenderer1 extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The row is converted to its model index before column 0 is read; the cast unboxes a
        // Boolean, so that cell must never be null.
        this.checked = (boolean) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
        label.setIcon(null);
        // This switch uses the view column without converting it. Columns 1 and 5 are centred and
        // 2, 3, 4 and 6 are right-aligned, so moving columns changes which data gets which
        // alignment.
        switch (column) {
            case 5:
                this.label.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 2:
                this.label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 3:
                this.label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 4:
                this.label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 6:
                this.label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 1:
                this.label.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
        }

        return this;
    }
}
