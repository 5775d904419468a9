/*
 * Sets how cells in a message-service table look, centring every cell and colouring cells of
 * services near expiry. Each call maps the view row and column to model indices, reads that row's
 * service from the table's MessageListModel, and changes the foreground only when the service
 * qualifies.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.pojo.ShopMsgService;
import com.altarex.shop.client.model.pay.MessageListModel;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ExpiringMsgsTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Runs first so the alignment and colours set below act on the parent's configuration for
        // this cell.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Every cell is centred.
        label.setHorizontalAlignment(SwingConstants.CENTER);

        // Converting both indices keeps the highlighting on the right data row and model column
        // when rows are sorted or columns moved.
        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);

        // The cast needs the table's model to be a MessageListModel; any other model throws here.
        MessageListModel model = (MessageListModel) table.getModel();
        ShopMsgService result = model.getData(row);
        // Services with 30 or fewer available days are highlighted: model column 0 in black,
        // columns 1 and 2 in red. Other services get no foreground change here.
        if (result != null && row >= 0) {
            if (result.getMsgAvailableDays() <= 30) {
                switch (column) {

                    case 0:
                        setForeground(Color.BLACK);
                        break;
                    case 1:
                        setForeground(Color.red);
                        break;
                    case 2:
                        setForeground(Color.red);
                        break;
                    default:

                }
            }
        }
        return this;
    }
}
