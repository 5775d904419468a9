/*
 * Paints inventory rows light red when the inventory id is in an externally set list of ids. The
 * render call turns the row into a model index, unwraps the CheckableItem into an Inventory and
 * stores it in a field. drawBackground then reads that field, so the two calls must run in that
 * order for the same cell.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.SellProductTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiscountGroup4ProductTableRenderer extends CheckableTableCellRenderrer {

    // 存在的数据
    private List<String> existDatas = null;
    // 库存
    private Inventory inventory = null;

    public static final Color WARN_DATA_ODD_COLUMN_COLOR = new Color(243, 165, 165);

    /**
     * The list is kept by reference. A null or empty list switches the highlight off.
     */
    public void setExistDatas(List<String> existDatas) {
        this.existDatas = existDatas;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // Alignment is chosen from the view column, before conversion: columns 2 to 4 are
        // right-aligned and column 6 is centred.
        if (column == 2 || column == 3 || column == 4) {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        } else if(column == 6) {
            label.setHorizontalAlignment(SwingConstants.CENTER);
        }

        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);
        // The casts require a SellProductTableModel whose rows are CheckableItem objects wrapping
        // an Inventory.
        SellProductTableModel model = (SellProductTableModel) table.getModel();
        CheckableItem checkableItem = (CheckableItem) model.getData(row);
        this.inventory = (Inventory) checkableItem.getItem();

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        if (inventory != null && existDatas != null && !existDatas.isEmpty()) {
            for (String existData : existDatas) {
                // The match uses equals and stops at the first hit. With ids ["A", "B"] and
                // inventory id "B", the cell is painted on the second pass.
                if (inventory.getInventoryId().equals(existData)) {
                    g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);
                    g2.fillRect(0, 0, getWidth(), getHeight());
                    break;
                }
            }
        }
    }
}
