package com.altarex.shop.client.renderer;

import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header of a column whose cells are typed in: the table's own header with a pencil beside the
 * title, so the user sees where to edit.
 */
public class TableHeaderLableRenderer implements TableCellRenderer {

    private static final NFontIcon editIcon = new NFontIcon("FONTAWESOME", '\uf040', Color.decode("#3E91D4"), 12);

    private final int editableColumn;

    /** @param editableColumn the model index of the editable column */
    public TableHeaderLableRenderer(int editableColumn) {
        this.editableColumn = editableColumn;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (c instanceof JLabel) {
            JLabel label = (JLabel) c;
            boolean editable = table.convertColumnIndexToModel(column) == editableColumn;
            label.setIcon(editable ? editIcon : null);
            label.setHorizontalTextPosition(SwingConstants.LEADING);
            label.setToolTipText(editable ? "可编辑" : null);
        }
        return c;
    }
}
