/*
 * Renders the appointment-status column (model index 4) through an embedded
 * AppointmentTableColumnStatusComp. It passes the status enum and whether the cell's row is the
 * table's selected row. It also grows the row height to fit the result.
 */
package com.altarex.shop.client.renderer.appointment;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.shop.client.renderer.Jk2cTableCellRenderer;
import com.altarex.shop.client.ui.appointment.AppointmentTableColumnStatusComp;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 
 * <p>Title: AppointmentTableColumnStatusRenderer</p>
 * <p>Description: 预约列表预约状态渲染器</p>
 *
 */
public class AppointmentTableColumnStatusRenderer extends Jk2cTableCellRenderer{

	private AppointmentTableColumnStatusComp comp = new AppointmentTableColumnStatusComp();
	
	/**
	 * The transparent holder with comp in the centre lets the table background show through.
	 */
	public AppointmentTableColumnStatusRenderer() {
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
		if(column == 4) {
			AppointmentStatusEnum status = (AppointmentStatusEnum)value;
			comp.setStatus(status);
			setToolTipText(null);
			
			// getSelectedRow returns only the lead selected row, so with several rows selected
			// only that one gets the selected style.
			int selectedRow = table.getSelectedRow();	// 选中的行号
			if(selectedRow == row)
				comp.setSelected(true);
			else
				comp.setSelected(false);
		}
		
		// The minimum height is 21 pixels at a factor of 1 with no offset. Otherwise it is scaled
		// the same way as in the other appointment columns.
		int maxPreferredHeight = (int)(21 * NazcaLAFTool.getScaleFact() + NazcaLAFTool.getScalePixelDiff());
		maxPreferredHeight = Math.max(maxPreferredHeight, getPreferredSize().height);
		// Rows are never shrunk here, so switching to a smaller status leaves the height
		// unchanged.
		if(table.getRowHeight(row) < maxPreferredHeight)
			table.setRowHeight(row, maxPreferredHeight);
		
		return this;
		
	}
	
}
