package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer of the checkable lists: a row whose check box (model column 0) is ticked is drawn
 * like a selected row.
 */
public class CheckableTableCellRenderrer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        this.checked = Boolean.TRUE.equals(table.getModel().getValueAt(table.convertRowIndexToModel(row), 0));
        return this;
    }
}
