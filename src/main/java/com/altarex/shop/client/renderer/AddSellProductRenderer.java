/*
 * Renders the stock-selection table, whose model must be a SelectInventoryTableModel. After the
 * inherited checkable rendering, it right-aligns the newest-inventory and purchase-price columns
 * and stores the row's SellProductWap. drawBackground then reads that stored row while painting
 * and fills the cell pink when isIsexist is true.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.client.model.SelectInventoryTableModel;
import com.altarex.shop.common.model.SellProductWap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 选择库存
 */
public class AddSellProductRenderer extends CheckableTableCellRenderrer {
	/**
	 * Holds the row of the cell rendered most recently. Both methods share it, so it must be set
	 * before painting.
	 */
	private SellProductWap result = null;
	public static final Color WARN_DATA_ODD_COLUMN_COLOR = new Color(243,165,165);
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Checked on the model index, so moving columns keeps the same cells right-aligned.
		int modelColumn = table.convertColumnIndexToModel(column);
		if (modelColumn == SelectInventoryTableModel.NEWEST_INVENTORYNUM || modelColumn == SelectInventoryTableModel.PURCHASE_PRICE) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		// The view row is converted to a model row so that a sorted or filtered table still
		// fetches the matching data.
		row = table.convertRowIndexToModel(row);
		column = table.convertColumnIndexToModel(column);
		SelectInventoryTableModel model = (SelectInventoryTableModel) table.getModel();
		result = model.getData(row);
		return this;
	}
	
	@Override
	protected void drawBackground(Graphics2D g2) {
		super.drawBackground(g2);
		if (result != null && result.isIsexist() && result.isIsexist()) {
			g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
