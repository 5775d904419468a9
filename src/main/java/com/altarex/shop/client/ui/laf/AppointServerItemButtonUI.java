/*
 * Paints a JButton as a white rounded card, or gray when disabled, with a one-pixel theme-colored
 * outline at a fixed scaled height. Its text is kept in the theme default color, set at install
 * and again on each paint. BasicButtonUI then draws the label over the card.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class AppointServerItemButtonUI extends BasicButtonUI {
	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}
	
	/**
	 * Both the fill and the outline use this height, whatever the button's real height is.
	 */
	public static final int addBtnPerHeight = (int) Math.ceil(40 * NazcaLAFTool.getScaleFact());
	public static final int roundWidth = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
	private static final Color borderC = NLAFTheme.THEME_COLOR_L1;
	private static final Color fontC = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color normalBgColor = Jk2cloudShopTheme.REGIST_BUTTON_NORMAL_COLOR;
	private Color disableColor = new Color(0x888888);
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JButton btn = (JButton) c;
		
		btn.setOpaque(false);
		btn.setForeground(fontC);
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		JButton b = (JButton) c;
		// Set again on every paint, so a foreground changed elsewhere is overwritten before the
		// text is drawn.
		b.setForeground(fontC);
		
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		int width = c.getSize().width;
		ButtonModel bm = b.getModel();
		if(!bm.isEnabled()) {
			g2d.setColor(disableColor);
		} else {
			g2d.setColor(Color.WHITE);
		}
		// The fill is inset by one pixel and the outline runs to width-1, so the one-pixel stroke
		// sits on the outer edge without being clipped: a 200 px button is filled from x = 1 to
		// 199, and its outline spans 0 to 199.
		g2d.fillRoundRect(1, 1, width-2, addBtnPerHeight-2, roundWidth, roundWidth);
		
		Stroke stroke = new BasicStroke(1.0f);
		g2d.setStroke(stroke);
		g2d.setColor(borderC);
		g2d.drawRoundRect(0, 0, width-1, addBtnPerHeight-1, roundWidth, roundWidth);
		
		g2d.setRenderingHints(rh);
		super.paint(g, c);
	}
}
