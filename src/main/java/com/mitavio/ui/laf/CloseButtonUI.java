package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 关闭按钮外观：画一个叉，可选圆形背景，鼠标经过时换色。
 */
public class CloseButtonUI extends BasicButtonUI {

    private boolean paintBG = true;

    private Color defaultCrossBG = Color.WHITE;

    private Color rolloverCrossBG = Color.WHITE;

    private Color shadowBG = NLAFTheme.THEME_COLOR_DEFAULT;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        b.setRolloverEnabled(true);
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setFocusable(false);
        b.setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        int s = NazcaLAFTool.calScaleInteger(22);
        return new Dimension(s, s);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);
        boolean rollover = b.getModel().isRollover();
        int s = Math.min(c.getWidth(), c.getHeight());
        int x0 = (c.getWidth() - s) / 2;
        int y0 = (c.getHeight() - s) / 2;
        if (paintBG) {
            g2.setColor(rollover ? shadowBG.darker() : shadowBG);
            g2.fillOval(x0, y0, s - 1, s - 1);
        }
        int p = s / 3;
        g2.setStroke(new BasicStroke(Math.max(1.5f, s / 10f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(rollover ? rolloverCrossBG : defaultCrossBG);
        g2.drawLine(x0 + p, y0 + p, x0 + s - p, y0 + s - p);
        g2.drawLine(x0 + s - p, y0 + p, x0 + p, y0 + s - p);
        g2.setRenderingHints(org);
    }

    public void setPaintBG(boolean paintBG) {
        this.paintBG = paintBG;
    }

    public void setDefaultCrossBG(Color defaultCrossBG) {
        this.defaultCrossBG = defaultCrossBG;
    }

    public void setRolloverCrossBG(Color rolloverCrossBG) {
        this.rolloverCrossBG = rolloverCrossBG;
    }

    public void setShadowBG(Color shadowBG) {
        this.shadowBG = shadowBG;
    }
}
