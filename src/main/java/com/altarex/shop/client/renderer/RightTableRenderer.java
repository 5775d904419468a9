/*
 * Right-aligns every cell in whatever column it is attached to, and sets the cell's text as its
 * tooltip.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Draws the cells of a column right-aligned, with the full text as tooltip.
 */
public class RightTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(SwingConstants.RIGHT);
        // A null value clears the tooltip, so this reused component does not keep the previous
        // cell's text.
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
