/*
 * Renders inventory check table cells: every model column after the first is right-aligned, and an
 * unselected nonzero deviation is drawn red.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.client.model.inventory.InventoryCheckTableModel;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Inventory check list: the counts are right-aligned, and a check deviation other than zero is
 * shown in red.
 */
public class CheckDeviationRenderer extends NazcaTableDefaultCellRenderer {

    private static final Color DEVIATION_COLOR = new Color(255, 81, 101);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Mapping the view index to the model index keeps the tests below right after the user
        // reorders columns.
        column = table.convertColumnIndexToModel(column);
        if (column > 0) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        // Selected cells keep the selection colour, and a null or non-Number value is never red; 3
        // or -0.5 is drawn red, 0.0 is not.
        if (column == InventoryCheckTableModel.CHECK_DEVIATION && !isSelected && value instanceof Number
                && ((Number) value).doubleValue() != 0) {
            setForeground(DEVIATION_COLOR);
        }
        return this;
    }
}
