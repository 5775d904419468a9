package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * 蓝海主题树：整行背景（奇偶行交替，选中行为主题色），再画节点。
 * 子类覆盖 paintRowBackground 改变行背景。
 */
public class NazcaTreeUI extends BasicTreeUI {

    protected Color evenRowColor = Color.WHITE;

    protected Color oddRowColor = Color.decode("#f5f5f5");

    protected Color selectedCellColor = NLAFTheme.THEME_COLOR_L1;

    @Override
    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, c.getWidth(), c.getHeight());
        }
        int first = tree.getClosestRowForLocation(0, clip.y);
        int last = tree.getClosestRowForLocation(0, clip.y + clip.height - 1);
        if (first >= 0) {
            for (int row = first; row <= last; row++) {
                paintRowBackground(g, clip, row);
            }
        }
        super.paint(g, c);
    }

    protected void paintRowBackground(Graphics g, Rectangle paintBounds, int row) {
        Rectangle bounds = tree.getRowBounds(row);
        if (bounds == null) {
            return;
        }
        if (tree.isRowSelected(row)) {
            g.setColor(selectedCellColor);
        } else {
            g.setColor(row % 2 == 0 ? evenRowColor : oddRowColor);
        }
        g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
    }
}
