package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.net.URL;

import javax.swing.border.AbstractBorder;

/**
 * 带图标和标题的边框：顶部一条标题栏（图标 + 粗体标题 + 下划线），其余三边留少量空白。
 */
public class NIconLabelBorder extends AbstractBorder {

    private static final Color LINE_COLOR = Color.decode("#d1d1d1");

    private Image icon;

    private String title;

    public NIconLabelBorder(String title) {
        this((Image) null, title);
    }

    public NIconLabelBorder(Image icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public NIconLabelBorder(URL iconUrl, String title) {
        this(iconUrl == null ? null : GraphicsTool.readImage(iconUrl), title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private Font titleFont() {
        return NazcaLAFTool.getDefaultFont().deriveFont(Font.BOLD);
    }

    private int titleHeight(Component c) {
        int h = c.getFontMetrics(titleFont()).getHeight() + NazcaLAFTool.calScaleInteger(10);
        return icon == null ? h : Math.max(h, icon.getHeight(null) + 6);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        int gap = NazcaLAFTool.calScaleInteger(5);
        insets.set(titleHeight(c) + gap, gap, gap, gap);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);
        int th = titleHeight(c);
        int tx = x + NazcaLAFTool.calScaleInteger(5);
        if (icon != null) {
            g2.drawImage(icon, tx, y + (th - icon.getHeight(null)) / 2, null);
            tx += icon.getWidth(null) + 5;
        }
        if (title != null) {
            g2.setFont(titleFont());
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(NLAFTheme.FONT_COLOR_DEFAULT);
            g2.drawString(title, tx, y + (th - fm.getHeight()) / 2 + fm.getAscent());
        }
        g2.setColor(LINE_COLOR);
        g2.drawLine(x, y + th - 1, x + width, y + th - 1);
        g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
        g2.fillRect(x, y + th - 2, Math.min(width, NazcaLAFTool.calScaleInteger(60)), 2);
        g2.setRenderingHints(org);
    }
}
