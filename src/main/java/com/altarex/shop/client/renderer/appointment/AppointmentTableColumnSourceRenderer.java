/*
 * Renders the appointment-source column (model index 3) by handing the AppointmentSource value to
 * an embedded AppointmentTableColumnSourceComp. Each call also raises the row height to at least
 * the scaled minimum or the renderer's preferred height.
 */
package com.altarex.shop.client.renderer.appointment;

import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.shop.client.renderer.Jk2cTableCellRenderer;
import com.altarex.shop.client.ui.appointment.AppointmentTableColumnSourceComp;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 
 * <p>Title: AppointmentTableColumnSourceRenderer</p>
 * <p>Description: 预约列表预约来源列渲染器</p>
 *
 */
public class AppointmentTableColumnSourceRenderer extends Jk2cTableCellRenderer{

	private AppointmentTableColumnSourceComp comp = new AppointmentTableColumnSourceComp();
	
	/**
	 * The renderer itself stays transparent and only lays out comp to fill the cell.
	 */
	public AppointmentTableColumnSourceRenderer() {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		add(comp, BorderLayout.CENTER);
		comp.setOpaque(false);
	}

	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		column = table.convertColumnIndexToModel(column);
		if(column == 3) {
			// The value must be an AppointmentSource for this column; any other type throws
			// ClassCastException here.
			AppointmentSource souce = (AppointmentSource)value;
			comp.setSouce(souce);
			setToolTipText(null);
		}
		
		// A factor of 1.25 with offset 0 gives 26 (26.25 truncated).
		int maxPreferredHeight = (int)(21 * NazcaLAFTool.getScaleFact() + NazcaLAFTool.getScalePixelDiff());
		maxPreferredHeight = Math.max(maxPreferredHeight, getPreferredSize().height);
		// The height only increases, so taller content from another column in the same row is not
		// undone.
		if(table.getRowHeight(row) < maxPreferredHeight)
			table.setRowHeight(row, maxPreferredHeight);
		
		return this;
		
	}
	
}
