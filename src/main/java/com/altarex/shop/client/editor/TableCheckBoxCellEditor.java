/*
 * Uses two separate check boxes. The one owned by DefaultCellEditor takes clicks, while
 * rendererBox is reused to paint every cell, so painting other cells does not disturb an edit in
 * progress.
 */
package com.altarex.shop.client.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The check box of the first column of the checkable lists: edits the check state, and draws it
 * when set as the column's renderer.
 */
public class TableCheckBoxCellEditor extends DefaultCellEditor implements TableCellRenderer {

	private final JCheckBox rendererBox = new JCheckBox();

	public TableCheckBoxCellEditor() {
		super(new JCheckBox());
		JCheckBox box = (JCheckBox) getComponent();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		rendererBox.setHorizontalAlignment(SwingConstants.CENTER);
		// Editing starts on the first click, so a single click toggles the box.
		setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The edited box always gets the selection background, whatever isSelected says.
		c.setBackground(table.getSelectionBackground());
		return c;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Any value other than Boolean.TRUE, null included, paints unchecked. The box is opaque
		// only when selected, so unselected cells let the table background show through.
		rendererBox.setSelected(Boolean.TRUE.equals(value));
		rendererBox.setOpaque(isSelected);
		rendererBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return rendererBox;
	}
}
