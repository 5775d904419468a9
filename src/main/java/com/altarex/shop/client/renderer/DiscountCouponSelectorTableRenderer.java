/*
 * Renders the coupon selector table: it marks cells whose text matches a search keyword and copies
 * each row's checkbox state into the base renderer's inherited checked field. The keyword comes
 * from setKeyword, and both sides are upper-cased before ComparatorTool.match, so the match
 * ignores case. The result goes into the inherited matched field.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiscountCouponSelectorTableRenderer extends NazcaTableDefaultCellRenderer {

    /**
     * Must stay non-null: each render calls keyword.toUpperCase(), so setKeyword(null) would make
     * the next render throw.
     */
    private String keyword = "";

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value != null) {
            if (ComparatorTool.match(value.toString().toUpperCase(), keyword.toUpperCase())) {
                this.matched = true;
            } else {
                this.matched = false;
            }
        }
        // Model column 0 holds the row's check state; the cast unboxes a Boolean, so that cell
        // must never be null.
        this.checked = (boolean) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
        label.setIcon(null);
        this.label.setHorizontalAlignment(SwingConstants.LEADING);
        switch (column) {
            case 1:
                if (value != null) {
                    if (ComparatorTool.match(value.toString().toUpperCase(), keyword.toUpperCase())) {
                        this.matched = true;
                    } else {
                        this.matched = false;
                    }
                }
                break;
            default:

        }
        return this;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
