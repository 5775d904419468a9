/*
 * Renders the service-project column (model index 2) of the appointment table through an embedded
 * AppointmentTableColumnProjectComp. The comp gets the cell's AppointmentInfo and a selected or
 * normal style. Each call also grows the row height to fit the renderer's preferred size.
 */
package com.altarex.shop.client.renderer.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.renderer.Jk2cTableCellRenderer;
import com.altarex.shop.client.ui.appointment.AppointmentTableColumnProjectComp;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 
 * <p>Title: AppointmentTableColumnProjectRenderer</p>
 * <p>Description: 预约列表服务项目列渲染器</p>
 *
 */
public class AppointmentTableColumnProjectRenderer extends Jk2cTableCellRenderer{

	private AppointmentTableColumnProjectComp comp = new AppointmentTableColumnProjectComp();
	
	/**
	 * A transparent BorderLayout holder lets the table's cell background show around comp.
	 */
	public AppointmentTableColumnProjectRenderer() {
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
		if(column == 2) {
			AppointmentInfo info = (AppointmentInfo)value;
			// Unlike the customer column, a null value is passed straight to the comp.
			comp.setAppointment(info);
			setToolTipText(null);
		}
		
		// The selection style is applied for every column this renderer is installed on, not only
		// column 2. Both getSelectedRow and row are view indexes, so they compare directly.
		int selectedRow = table.getSelectedRow();
		if(selectedRow == row) {
			comp.setSelected();
		}else {
			comp.setNormal();
		}
			
		// With a factor of 2 and offset 1, this gives 43 pixels. The preferred size is used
		// instead when it is taller.
		int maxPreferredHeight = (int)(21 * NazcaLAFTool.getScaleFact() + NazcaLAFTool.getScalePixelDiff());
		maxPreferredHeight = Math.max(maxPreferredHeight, getPreferredSize().height);
		// The row height is raised only when it is too small, which avoids resetting rows that are
		// already tall enough.
		if(table.getRowHeight(row) < maxPreferredHeight)
			table.setRowHeight(row, maxPreferredHeight);
		
		return this;
		
	}
	
}
