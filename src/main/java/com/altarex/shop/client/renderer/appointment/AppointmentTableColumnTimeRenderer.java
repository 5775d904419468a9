/*
 * Renders the time column (model index 1) of the appointment table by passing the AppointmentInfo
 * to an embedded AppointmentTableColumnTimeComp. The comp is also told whether the row is the
 * table's selected row. Each call grows the row height when the renderer needs more room.
 */
package com.altarex.shop.client.renderer.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.renderer.Jk2cTableCellRenderer;
import com.altarex.shop.client.ui.appointment.AppointmentTableColumnTimeComp;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 
 * <p>Title: AppointmentTableColumnTimeRenderer</p>
 * <p>Description: 预约列表时间列渲染器</p>
 *
 */
public class AppointmentTableColumnTimeRenderer extends Jk2cTableCellRenderer{

	private AppointmentTableColumnTimeComp comp = new AppointmentTableColumnTimeComp();
	
	/**
	 * The renderer is a transparent container whose only child is comp, spanning the whole cell.
	 */
	public AppointmentTableColumnTimeRenderer() {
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
		if(column == 1) {
			AppointmentInfo info = (AppointmentInfo)value;
			// The whole AppointmentInfo is passed, and comp picks out the time fields itself.
			comp.setData(info);
			setToolTipText(null);
			
			// Selection is tested against the view row, not the model row, because getSelectedRow
			// also returns a view index.
			int selectedRow = table.getSelectedRow();	// 选中的行号
			if(selectedRow == row)
				comp.setSelected(true);
			else
				comp.setSelected(false);
		}
		
		// For example, a factor of 1.5 and an offset of 2 give 33 pixels.
		int maxPreferredHeight = (int)(21 * NazcaLAFTool.getScaleFact() + NazcaLAFTool.getScalePixelDiff());
		maxPreferredHeight = Math.max(maxPreferredHeight, getPreferredSize().height);
		// Raising the height inside rendering lets rows fit comp without a separate layout pass.
		// The next paint then uses the new height.
		if(table.getRowHeight(row) < maxPreferredHeight)
			table.setRowHeight(row, maxPreferredHeight);
		
		return this;
		
	}
	
}
