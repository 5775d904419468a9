/*
 * Paints server rows light red when the server number is in an externally set list of ids. The
 * render call turns the row into a model index, unwraps the CheckableItem into a ServerInfo and
 * stores it in a field. drawBackground then reads that field, so the two calls must run in that
 * order for the same cell.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.ServerTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiscountGroup4ServerInfoTableRenderer extends CheckableTableCellRenderrer {

    // 存在的数据
    private List<String> existDatas = null;
    // 服务器信息
    private ServerInfo serverInfo = null;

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
        
        // Alignment is chosen from the view column, before conversion, so columns 2 and 3 on
        // screen are right-aligned.
        if (column == 2 || column == 3) {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);
        // The casts require a ServerTableModel whose rows are CheckableItem objects wrapping a
        // ServerInfo.
        ServerTableModel model = (ServerTableModel) table.getModel();
        CheckableItem checkableItem = (CheckableItem) model.getData(row);
        this.serverInfo = (ServerInfo) checkableItem.getItem();

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        if (serverInfo != null && existDatas != null && !existDatas.isEmpty()) {
            for (String existData : existDatas) {
                // Matching is by server number with equals, and stops at the first hit. With ids
                // ["1", "2"] and server number "2", the cell is painted on the second pass.
                if (serverInfo.getServerNum().equals(existData)) {
                    g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);
                    g2.fillRect(0, 0, getWidth(), getHeight());
                    break;
                }
            }
        }
    }
}
