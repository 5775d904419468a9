/*
 * Paints a toggle button as a flat rectangle in the group-list background color with its text
 * centered on it, using a darker text color when the model is selected. No border is installed and
 * no icon or focus mark is painted.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

import sun.swing.SwingUtilities2;

public class NoBorderToggleButtonUI extends BasicToggleButtonUI {
    private Color textNormalColor = Color.decode("#768088");
    private Color textSelectedColor = Color.decode("#25323b");

    static {
        GraphicsTool.defaultAnimatorTimingSource();
    }
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(null);
    }

    /**
     * Gives each component its own UI instance.
     */
    public static BasicToggleButtonUI createUI(JComponent c) {
        return new NoBorderToggleButtonUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JToggleButton b = (JToggleButton) c;
        Graphics2D g2d = (Graphics2D) g;
        // The returned hints are the originals, put back at the end so later painting on the same
        // Graphics is unaffected.
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
        int w = b.getWidth();
        int h = b.getHeight();
        ButtonModel bm = b.getModel();

        g2d.setColor(Jk2cloudShopTheme.nGroupListBgColor);
        g2d.fillRect(0, 0, w, h);

        if (bm.isSelected()) {
            g2d.setColor(textSelectedColor);
        } else {
            g2d.setColor(textNormalColor);
        }
        String str = b.getText();
        g2d.setFont(b.getFont());
        FontMetrics fm = g2d.getFontMetrics();
        int strHeight = fm.getHeight();
        int strLength = fm.stringWidth(str);
        // Puts the baseline so the text line is vertically centered. With h=30, ascent 12 and
        // height 16, th=12-8=4 and the baseline is at 19; with w=100 and a text width of 40, x is
        // 30.
        int th = fm.getAscent() - strHeight/2;
        SwingUtilities2.drawString(b, g2d, str, (w - strLength) / 2 , h/2 + th);
        g2d.setRenderingHints(org);

    }
}
