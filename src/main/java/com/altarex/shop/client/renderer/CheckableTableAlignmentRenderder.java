/*
 * Renders checkable table cells with one fixed alignment for every column and the cell's text as
 * its tooltip.
 */
package com.altarex.shop.client.renderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A checkable-list cell with the alignment given (SwingConstants), and its text as tooltip.
 */
public class CheckableTableAlignmentRenderder extends CheckableTableCellRenderrer {

    private final int alignment;

    public CheckableTableAlignmentRenderder(int alignment) {
        this.alignment = alignment;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The parent call marks the row checked when model column 0 holds Boolean.TRUE, before
        // alignment and tooltip are set.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(alignment);
        // A null value clears the tooltip, so the previous cell's text does not stay on this
        // reused component.
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
