/*
 * Paints a borderless toggle button as a flat rectangle in the theme's list background colour with
 * its text centred, dark when the model is selected and grey otherwise. Rendering hints changed
 * for quality drawing are restored before paint returns.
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

public class NoBorderToggleButtonUI extends BasicToggleButtonUI {
	private Color textNormalColor = Color.decode("#768088");
	private Color textSelectedColor = Color.decode("#25323B");
	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(null);
	}

	public static BasicToggleButtonUI createUI(JComponent c){
		return new NoBorderToggleButtonUI();
	}
	
	@Override
	public void paint(Graphics g,JComponent c) {
		JToggleButton b = (JToggleButton)c;
        Graphics2D g2d = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
        int w = b.getWidth();
        int h = b.getHeight();
        ButtonModel bm = b.getModel();
         g2d.setColor(Jk2cloudShopTheme.nGroupListBgColor);
        g2d.fillRect(0, 0, w, h);
        
        if (bm.isSelected()){
        	g2d.setColor(textSelectedColor);
         } else {
            g2d.setColor(textNormalColor);
         }
        String str = b.getText();
        g2d.setFont(b.getFont());
        FontMetrics fm = g2d.getFontMetrics();
        int strHeight = fm.getHeight();
        int strLength = fm.stringWidth(str);
        int th = fm.getAscent() - strHeight / 2;
        // The text is centred across the width and its middle brought near the vertical middle;
        // for w 100 and a 40-wide string it starts at x 30, and with ascent 12 and height 16 the
        // baseline is h/2 + 4.
        GraphicsTool.drawString(b, g2d , str , (w - strLength)/2, h/2 + th);
        g2d.setRenderingHints(org);
	}
}
