package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Draws the cells of a column center-aligned, with the full text as tooltip. A date (models such as
 * HistoryLogTableModel hand over the raw time) is shown as yyyy-MM-dd HH:mm:ss.
 */
public class CenterTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Date) {
            value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(SwingConstants.CENTER);
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
