/*
 * Renders the rows of a consumption-record table. It reads the row's Consumption from
 * ConsumptionRecordTableModel, aligns some columns, and in model column 6 shows a coloured font
 * icon for the record state. getTableCellRendererComponent stores that Consumption in a field, and
 * drawBackground reads it afterwards to paint deleted records with the theme's deleted-row
 * colours. So drawBackground relies on the render call having run first for the same cell. The
 * icons are static and shared, and their colour is reset before each use.
 */
package com.altarex.shop.client.renderer.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.model.cashier.ConsumptionRecordTableModel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTable;

public class ConsumptionRecordRenderer extends NazcaTableDefaultCellRenderer {
	
	/**
	 * Set on every render call and read during painting. It is null until the first render call,
	 * which drawBackground checks for.
	 */
	private Consumption consumption = null;
	/**
	 * The icon size is 12 pixels scaled and rounded up: a factor of 1.25 gives 15, and 1.1 gives
	 * 13.2, which rounds up to 14.
	 */
	private static final int iconSize = (int)(Math.ceil(12.0f * NazcaLAFTool.getScaleFact()));
	private static final Color whiteC = Color.WHITE;
	// 图标颜色
	private static final Color waitIconNormalC = Color.decode("#88A1BA");
	private static final Color processingIconNormalC = Color.decode("#52a4fd");
	private static final Color selletmentedIconNormalC = Color.decode("#54B98F");
	private static final Color debtIconNormalC = Color.decode("#E66277");
	private static final Color delIconNormalC = Color.decode("#999999");
	// 图标
	private static NFontIcon waitIcon = new NFontIcon("FONTAWESOME", (char) 0xf017, waitIconNormalC, iconSize);
	private static NFontIcon processingIcon = new NFontIcon("FONTAWESOME", (char) 0xf04b, processingIconNormalC, iconSize);
	private static NFontIcon selletmentedIcon = new NFontIcon("FONTAWESOME", (char) 0xf024, selletmentedIconNormalC, iconSize);
	private static NFontIcon debtIcon = new NFontIcon("ION_ICONS", (char) 0xf100, debtIconNormalC, iconSize);
	private static NFontIcon delIcon = new NFontIcon("ION_ICONS", (char) 0xf253, delIconNormalC, iconSize);

	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The model row is needed because getData indexes the model, and sorting or filtering can
		// reorder the view.
		row = table.convertRowIndexToModel(row);
		column = table.convertColumnIndexToModel(column);
		
		ConsumptionRecordTableModel model = (ConsumptionRecordTableModel)table.getModel();
		consumption = model.getData(row);
		
		// The renderer is reused for every cell, so the icon from a previous column-6 cell is
		// cleared before anything else.
		label.setIcon(null);
		
		switch (column) {
		case 1:
			setHorizontalAlignment(JLabel.CENTER);
			break;
		case 2:
			setHorizontalAlignment(JLabel.RIGHT);
			break;
		case 5:
			setHorizontalAlignment(JLabel.CENTER);
			break;
		case 6:
			ConsumptionStatusEnum status = consumption.getStatus();
			// Deleted records show the delete icon whatever their consumption status, because this
			// test comes first.
			if (RecordState.deleted == consumption.getRecordState()) {
				// Selected rows get a white icon to stand out on the selection colour; unselected
				// rows get the icon's own colour.
				if (isSelected) {
					delIcon.setColor(whiteC);
				} else {
					delIcon.setColor(delIconNormalC);
				}
				label.setIcon(delIcon);
			} else if (ConsumptionStatusEnum.temporaryStorage == status) {
				if (isSelected) {
					waitIcon.setColor(whiteC);
				} else {
					waitIcon.setColor(waitIconNormalC);
				}
				label.setIcon(waitIcon);
			} else if (ConsumptionStatusEnum.processing == status) {
				if (isSelected) {
					processingIcon.setColor(whiteC);
				} else {
					processingIcon.setColor(processingIconNormalC);
				}
				label.setIcon(processingIcon);
			} else if (ConsumptionStatusEnum.totalpayamount == status) {
				if (isSelected) {
					selletmentedIcon.setColor(whiteC);
				} else {
					selletmentedIcon.setColor(selletmentedIconNormalC);
				}
				label.setIcon(selletmentedIcon);
			} else if (ConsumptionStatusEnum.debt == status) {
				if (isSelected) {
					debtIcon.setColor(whiteC);
				} else {
					debtIcon.setColor(debtIconNormalC);
				}
				// A status that matches no branch leaves the cell with no icon.
				label.setIcon(debtIcon);
			}
			
			break;
		}
		
		return this;
	}
	
	
	@Override
	protected void drawBackground(Graphics2D g2) {
		super.drawBackground(g2);
		
		/**
		 *  已删除数据 
		 */
		if (consumption != null) {
			if (RecordState.deleted.equals(consumption.getRecordState())) {
				g2.setColor(Jk2cloudShopTheme.deletedDataTableRowBgColor);
				g2.fillRect(0, 0, getWidth(), getHeight());
				label.setForeground(Jk2cloudShopTheme.deletedDataTableRowFontColor);
			}
		}
	}
}
