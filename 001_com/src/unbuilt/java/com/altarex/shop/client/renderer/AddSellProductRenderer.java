/*
 * Paints the rows of a selection table that are flagged as existing in a warning colour, and
 * right-aligns two columns. getTableCellRendererComponent finds the row's SellProductWap through
 * the SelectInventoryTableModel's CheckableItem and keeps it in a field. drawBackground runs when
 * that cell is painted and reads the field, so each cell must be set up before it is painted.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.SelectInventoryTableModel;
import com.altarex.shop.common.model.SellProductWap;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class AddSellProductRenderer extends NazcaTableDefaultCellRenderer {

    private SellProductWap result = null;
    public static final Color WARN_DATA_ODD_COLUMN_COLOR = new Color(243, 165, 165);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       
        // This test runs before the index conversion below, so it checks view columns 1 and 2; if
        // columns are moved, the alignment follows the position and not the data.
        if (column == 2||column == 1) {
            //数值字段右对齐；
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        // Sorting or filtering makes view and model indexes differ, and model.getData expects the
        // model row.
        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);

        SelectInventoryTableModel model = (SelectInventoryTableModel) table.getModel();
        // The casts need every row to be a CheckableItem wrapping a SellProductWap; any other item
        // throws ClassCastException.
        result = (SellProductWap) ((CheckableItem) model.getData(row)).getItem();

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
          if (result != null && result.isIsexist()&&result.isIsexist()) {

                g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);

                g2.fillRect(0, 0, getWidth(), getHeight());

            }
        
    }
}
