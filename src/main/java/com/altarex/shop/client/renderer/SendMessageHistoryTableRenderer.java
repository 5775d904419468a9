/*
 * Renders message-send history and turns the send-count column into a progress bar. The text reads
 * "sent / total", and the background fills the share of the cell width equal to sent over total.
 * The render call loads the row's event and the model column into fields. Both drawBackground and
 * drawSelection use those fields to draw the bar, so selected rows show their progress as well.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.shop.client.model.message.SendMessageHistoryEventModel;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class SendMessageHistoryTableRenderer extends NazcaTableDefaultCellRenderer {

    private MsgSendEvent msgSendEvent;
    
    /**
     * Model column of the cell configured last, read by both paint methods.
     */
    private int columnIndex;

    private static final Color sendC = Color.decode("#6dd4e1");
    private static final Color whiteC = Color.WHITE;

    public SendMessageHistoryTableRenderer() {

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        row = table.convertRowIndexToModel(row);
        columnIndex = table.convertColumnIndexToModel(column);
        SendMessageHistoryEventModel model = (SendMessageHistoryEventModel) table.getModel();
        msgSendEvent = model.getData(row);

        // Cleared because the component is reused across cells.
        this.setIcon(null);

        switch (columnIndex) {

            case SendMessageHistoryEventModel.SEND_MSG_COUNT:
                // This column uses the table's foreground colour whether or not the row is
                // selected.
                this.setForeground(table.getForeground());
                this.setHorizontalAlignment(SwingConstants.CENTER);
                // 3 sent of 10 reads "3 / 10".
                this.setText(msgSendEvent.getAlreadySendMsgCount() + " / " + msgSendEvent.getMsgTotalCount());
                break;
        }

        return this;
    }
    
    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        switch (columnIndex) {

            case SendMessageHistoryEventModel.SEND_MSG_COUNT:
                drawSendMsgCountBg(g2);
                break;
        }
    }

    private void drawSendMsgCountBg(Graphics2D g2) throws NumberFormatException {
        int x = 0;
        int y = 0;
        int width = getWidth();
        int height = getHeight();
        int total = msgSendEvent.getMsgTotalCount();
        int alreadyCount = msgSendEvent.getAlreadySendMsgCount();
        // With a total of zero or nothing sent, no bar is drawn and the default background stays.
        // The zero-total check also avoids a division by zero.
        if (total == 0 || alreadyCount == 0) {
        } else {
            // With a width of 200 and 3 of 10 sent, scal is 0.3 and reWidth is 60, so pixels 0 to
            // 59 get the send colour and 60 to 199 are white. A sent count above the total makes
            // reWidth wider than the cell, and the white fill then has a negative width and draws
            // nothing.
            double scal = (double) alreadyCount / total;
            int reWidth = (int) (width * scal);
            // The hints returned by GraphicsTool.setQuanlifiedGraphics are set back on g2 once
            // both fills are done.
            RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
            g2.setColor(sendC);
            g2.fillRect(x, y, reWidth, height);
            g2.setColor(whiteC);
            g2.fillRect(reWidth, y, width - reWidth, height);
            g2.setRenderingHints(rh);
        }
    }
    
    @Override
    protected void drawSelection(Graphics2D g2) {
        super.drawSelection(g2);
        switch (columnIndex) {

            case SendMessageHistoryEventModel.SEND_MSG_COUNT:
                // The same bar is drawn over the selection, so progress stays visible on selected
                // rows.
                drawSendMsgCountBg(g2);
                break;
        }
    }
}
