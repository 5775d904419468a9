/*
 * Renders the customer column (model index 0) of the appointment table. It does this by passing
 * the cell's AppointmentInfo to one embedded AppointmentTableColumnCustomerComp, which fills the
 * renderer. Each call also grows the row height to fit that component.
 */
package com.altarex.shop.client.renderer.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.renderer.Jk2cTableCellRenderer;
import com.altarex.shop.client.ui.appointment.AppointmentTableColumnCustomerComp;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 
 * <p>Title: AppointmentTableColumnCustomerRenderer</p>
 * <p>Description: 预约列表客户信息列渲染器</p>
 *
 */
public class AppointmentTableColumnCustomerRenderer extends Jk2cTableCellRenderer{

	private AppointmentTableColumnCustomerComp comp = new AppointmentTableColumnCustomerComp();
	
	/**
	 * Makes the renderer a see-through BorderLayout holder, so the cell background painted behind
	 * it stays visible around comp.
	 */
	public AppointmentTableColumnCustomerRenderer() {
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
		if(column == 0) {
			AppointmentInfo info = (AppointmentInfo)value;
			// When the value is null, comp keeps whatever info it was last given.
			if(info != null) {
				comp.setAppointmentInfo(info);
			}
			setToolTipText(null);
		}
			
		// Minimum height is 21 scaled by the look-and-feel factor plus its pixel offset: a factor
		// of 1.5 with offset 0 gives 31 (31.5 truncated).
		int maxPreferredHeight = (int)(21 * NazcaLAFTool.getScaleFact() + NazcaLAFTool.getScalePixelDiff());
		maxPreferredHeight = Math.max(maxPreferredHeight, getPreferredSize().height);
		// The row only grows, never shrinks, so the tallest content rendered in any column decides
		// the height.
		if(table.getRowHeight(row) < maxPreferredHeight)
			table.setRowHeight(row, maxPreferredHeight);
		
		return this;
		
	}
	
}
