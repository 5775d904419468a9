package com.altarex.shop.client.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Base of the renderers that draw a cell with their own components: it paints the row background
 * (alternating, or the selection colour) and subclasses lay their components on top.
 */
public class Jk2cTableCellRenderer extends JPanel implements TableCellRenderer {

    private static final Color ODD_ROW_COLOR = Color.decode("#f7f7f7");

    private Color bgColor = Color.WHITE;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        bgColor = isSelected ? table.getSelectionBackground() : (row % 2 == 0 ? Color.WHITE : ODD_ROW_COLOR);
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }
}
