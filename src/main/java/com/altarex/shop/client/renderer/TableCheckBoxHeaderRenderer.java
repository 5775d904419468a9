package com.altarex.shop.client.renderer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A check box in a column header that checks or unchecks every row. A click on the header of that
 * column toggles the box and tells the listener, with the box as the event source; setSelected
 * only shows the state and tells no one.
 */
public class TableCheckBoxHeaderRenderer implements TableCellRenderer {

	private final JCheckBox checkBox = new JCheckBox();
	private final JTableHeader header;

	public TableCheckBoxHeaderRenderer(final ItemListener listener, final JTable table) {
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setOpaque(false);
		header = table.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int viewCol = header.columnAtPoint(e.getPoint());
				if (viewCol < 0 || header.getColumnModel().getColumn(viewCol).getHeaderRenderer() != TableCheckBoxHeaderRenderer.this) {
					return;
				}
				checkBox.setSelected(!checkBox.isSelected());
				header.repaint();
				listener.itemStateChanged(new ItemEvent(checkBox, ItemEvent.ITEM_STATE_CHANGED, checkBox,
						checkBox.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
			}
		});
	}

	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
		header.repaint();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return checkBox;
	}
}
