package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 蓝海主题按钮：圆角主题色背景，白色文字，鼠标经过变浅，按下变深。
 */
public class NazcaButtonUI extends BasicButtonUI {

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setOpaque(false);
        b.setContentAreaFilled(false);
        b.setRolloverEnabled(true);
        b.setBackground(NLAFTheme.THEME_COLOR_DEFAULT);
        b.setForeground(Color.WHITE);
        b.setFont(NazcaLAFTool.getDefaultFont());
        b.setBorder(new EmptyBorder(NazcaLAFTool.calScaleInsets(4, 12, 4, 12)));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);
        paintBackground(g2, (AbstractButton) c);
        g2.setRenderingHints(org);
        super.paint(g, c);
    }

    protected void paintBackground(Graphics2D g2d, AbstractButton b) {
        ButtonModel m = b.getModel();
        Color bg = b.getBackground();
        if (!b.isEnabled()) {
            bg = NLAFTheme.GRAY_COLOR_B4;
        } else if (m.isPressed()) {
            bg = NLAFTheme.THEME_COLOR_D1;
        } else if (m.isRollover()) {
            bg = NLAFTheme.THEME_COLOR_L1;
        }
        g2d.setColor(bg);
        int r = NazcaLAFTool.calScaleInteger(6);
        g2d.fillRoundRect(0, 0, b.getWidth() - 1, b.getHeight() - 1, r, r);
    }
}
