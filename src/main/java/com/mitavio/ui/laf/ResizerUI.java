package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * 右下角缩放手柄的外观：三条斜线，鼠标形状为右下缩放。
 */
public class ResizerUI extends BasicPanelUI {

    private static final Color GRIP = Color.decode("#a0a0a0");

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
        c.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        int w = c.getWidth();
        int h = c.getHeight();
        g.setColor(GRIP);
        for (int i = 4; i < Math.min(w, h); i += 4) {
            g.drawLine(w - i, h - 1, w - 1, h - i);
        }
    }
}
