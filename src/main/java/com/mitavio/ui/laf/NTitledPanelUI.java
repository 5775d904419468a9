package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * 带标题栏的面板外观：顶部画图标与标题，标题下画一条主题色线，内容按给定的边距排在标题下方。
 */
public class NTitledPanelUI extends BasicPanelUI {

    private static final Color LINE_COLOR = Color.decode("#d1d1d1");

    private final String title;

    private final Icon icon;

    private final Insets insets;

    public NTitledPanelUI(String title) {
        this(title, null, new Insets(5, 5, 5, 5));
    }

    public NTitledPanelUI(String title, Icon icon, Insets insets) {
        this.title = title;
        this.icon = icon;
        this.insets = insets == null ? new Insets(0, 0, 0, 0) : insets;
    }

    private int titleHeight(JComponent c) {
        int h = c.getFontMetrics(NazcaLAFTool.getDefaultFont()).getHeight() + NazcaLAFTool.calScaleInteger(10);
        return icon == null ? h : Math.max(h, icon.getIconHeight() + 6);
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(new EmptyBorder(titleHeight(c) + insets.top, insets.left, insets.bottom, insets.right));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);
        int th = titleHeight(c);
        int x = insets.left;
        if (icon != null) {
            icon.paintIcon(c, g2, x, (th - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + 5;
        }
        if (title != null) {
            g2.setFont(NazcaLAFTool.getDefaultFont().deriveFont(java.awt.Font.BOLD));
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(NLAFTheme.FONT_COLOR_DEFAULT);
            g2.drawString(title, x, (th - fm.getHeight()) / 2 + fm.getAscent());
        }
        g2.setColor(LINE_COLOR);
        g2.drawLine(0, th - 1, c.getWidth(), th - 1);
        g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
        g2.fillRect(0, th - 2, Math.min(c.getWidth(), NazcaLAFTool.calScaleInteger(60)), 2);
        g2.setRenderingHints(org);
    }
}
