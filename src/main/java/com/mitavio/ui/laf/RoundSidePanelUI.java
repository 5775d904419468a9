package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * 圆角面板外观：以背景色填充圆角矩形，再以边线色描边。
 */
public class RoundSidePanelUI extends BasicPanelUI {

    private final int round;

    private final Color bg;

    private final Color line;

    public RoundSidePanelUI(int round, Color bg, Color line) {
        this.round = round;
        this.bg = bg;
        this.line = line;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);
        if (bg != null) {
            g2.setColor(bg);
            g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, round, round);
        }
        if (line != null) {
            g2.setColor(line);
            g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, round, round);
        }
        g2.setRenderingHints(org);
    }
}
