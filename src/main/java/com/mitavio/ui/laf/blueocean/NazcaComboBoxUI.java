package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * 蓝海主题下拉框：白底，主题色下拉箭头，获得焦点时边线为主题色。
 */
public class NazcaComboBoxUI extends BasicComboBoxUI {

    @Override
    protected JButton createArrowButton() {
        JButton b = new BasicArrowButton(BasicArrowButton.SOUTH, Color.WHITE, Color.WHITE, NLAFTheme.THEME_COLOR_DEFAULT, Color.WHITE);
        b.setBorder(null);
        return b;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        g.setColor(comboBox.hasFocus() ? NLAFTheme.THEME_COLOR_DEFAULT : NLAFTheme.GRAY_COLOR_B4);
        Rectangle r = new Rectangle(0, 0, c.getWidth() - 1, c.getHeight() - 1);
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
