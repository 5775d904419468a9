/*
 * Paints a send-progress bar behind the count text in model column 4 of a message-send history
 * table. getTableCellRendererComponent reads the row's MsgSendEvent from the table model and sets
 * the "sent / total" text. It stores the event and the model column index in fields.
 * drawBackground and drawSelection then read those fields when the cell is painted, so they rely
 * on that call having run first for the same cell.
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

import javax.swing.JLabel;
import javax.swing.JTable;

public class SendMessageHistoryTableRenderer extends NazcaTableDefaultCellRenderer {
	
	/**
	 * Holds the event for the cell being rendered, so the paint methods can reach it later.
	 */
	private MsgSendEvent msgSendEvent;
	private int columnIndex;
	private static final Color sendC = Color.decode("#6dd4e1");
	private static final Color whiteC = Color.WHITE;
	
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		row = table.convertRowIndexToModel(row);
		columnIndex = table.convertColumnIndexToModel(column);
		
		SendMessageHistoryEventModel model = (SendMessageHistoryEventModel)table.getModel();
		msgSendEvent = (MsgSendEvent)model.getData(row);
		
		setIcon(null);
		
		switch (columnIndex) {
		case 4:
			setForeground(table.getForeground());
			setHorizontalAlignment(JLabel.CENTER);
			// For example, 3 sent of 10 total shows "3 / 10".
			setText(msgSendEvent.getAlreadySendMsgCount() + " / " + msgSendEvent.getMsgTotalCount());
			break;
		}
		
		return this;
	}
	
	
	@Override
	protected void drawBackground(Graphics2D g2) {
		super.drawBackground(g2);

		switch (columnIndex) {
		case 4:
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
		
		// A total of zero would divide by zero, so no bar is painted and the inherited background
		// stays.
		if (total != 0) {
			double scal = (double)alreadyCount / total;
			// Bar width is the sent fraction of the cell width: 3 of 10 in a 200-pixel cell gives
			// 0.3 and then 60 pixels, with the remaining 140 filled white.
			int reWidth = (int)(width * scal);	// 发送成功进度宽度
			
			RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);	// 抗锯齿
			g2.setColor(sendC);
			g2.fillRect(x, y, reWidth, height);
			g2.setColor(whiteC);
			g2.fillRect(reWidth, y, width - reWidth, height);
			// Puts back the rendering hints returned by setQuanlifiedGraphics, so the later text
			// painting is not affected.
			g2.setRenderingHints(rh);
		}
	}
	
	
	@Override
	protected void drawSelection(Graphics2D g2) {
		super.drawSelection(g2);
		switch (columnIndex) {
		case 4:
			// The bar is repainted over the selection fill, so a selected row shows the same
			// progress bar in this column.
			drawSendMsgCountBg(g2);
			break;
		}
	}
}
