/*
 * Paints a borderless button as a plain white rectangle with grey text pushed against its right
 * edge and a shared image drawn just to the left of the text. Each paint also switches the cursor
 * to a hand while the model reports rollover and back to the default otherwise, so the cursor
 * follows the state seen at the latest repaint. Rendering hints changed for quality drawing are
 * put back before paint returns.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class NoBorderButtonUI extends BasicButtonUI {
	private Color textNormalColor = Color.decode("#9D9D9D");
	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(null);
	}

	/**
	 * Swing's factory hook, which hands out a new instance per call so each button keeps its own
	 * text colour field.
	 */
	public static BasicButtonUI createUI(JComponent c){
		return new NoBorderButtonUI();
	}
	
	@Override
	public void paint(Graphics g,JComponent c) {
		JButton b = (JButton)c;
        Graphics2D g2d = (Graphics2D) g;
        // The hints kept in org are restored at the end of paint so later painting on the same
        // Graphics is not left with these settings.
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
        int w = b.getWidth();
        int h = b.getHeight();
        ButtonModel bm = b.getModel();
        if (bm.isRollover()){
        	c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        } else {
        	c.setCursor(Cursor.getDefaultCursor());
        }
        g2d.setColor(StatUtil.WHITE_COLOR);
        g2d.fillRect(0, 0, w, h);
        g2d.setColor(textNormalColor);
        String str = b.getText();
        g2d.setFont(b.getFont());
        FontMetrics fm = g2d.getFontMetrics();
        int strHeight = fm.getHeight();
        int strLength = fm.stringWidth(str);
        // th moves the baseline so the text's middle sits near the button's middle; for ascent 12
        // and height 16, th is 12 - 8 = 4, so on a 30-pixel button the baseline lands at 15 + 4 =
        // 19.
        int th = fm.getAscent() - strHeight / 2;
        // The image is a static field loaded once for the class and read here for its size.
        int iw = img.getWidth();
        int ih = img.getHeight();
        //refresh-16.png
        g2d.drawImage(img, w - strLength - iw - 2, (h - ih) / 2, null);
        // Starting the text at w - strLength makes it end exactly at the right edge; for w 100 and
        // strLength 40 it starts at 60, and a 16-wide image then starts at 100 - 40 - 16 - 2 = 42,
        // two pixels before the text.
        GraphicsTool.drawString(b, g2d , str , w - strLength, h/2 + th);
        g2d.setRenderingHints(org);
	}
	
	// 图标
	private static BufferedImage img = Jk2cloudResourceUtil.readImage("refresh-16.png");
}
