/*
 * Paints a button as a rounded-rectangle outline in a chosen line color with its text centred, in
 * place of the basic button look. The gaps from setBorderGap only take effect in installUI, which
 * turns them into an EmptyBorder padding the button, so they must be set before the UI is
 * installed. paint saves the rendering hints and restores them after drawing.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 折扣简化的画圆角的按钮.
 */
public class DiscountOfSettlementBtnUI extends BasicButtonUI {
	private Color lineColor;

	/**
	 * Arc size for drawRoundRect, 6 times the scale factor rounded up, so a factor of 1.25 gives
	 * 7.5 and then 8.
	 */
	private static final int roundWidth = (int)Math.ceil(6
		* NazcaLAFTool.getScaleFact());

	/**
	 * All four gaps start at zero, which means no padding unless setBorderGap is called first.
	 */
	private int topGap = 0;

	private int leftGap = 0;

	private int bottomGap = 0;

	private int rightGap = 0;

	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void setBorderGap(int topGap, int leftGap, int bottomGap,
		int rightGap) {
		this.topGap = topGap;
		this.leftGap = leftGap;
		this.bottomGap = bottomGap;
		this.rightGap = rightGap;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
	 */
	public Dimension getPreferredSize(JComponent c) {
		return super.getPreferredSize(c);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicButtonUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		// Set after the parent install so this padding border replaces whatever border the basic
		// installer put on the button.
		c.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
	 * javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		JButton b = (JButton)c;
		Graphics2D g2d = (Graphics2D)g;
		// The original hints are kept so the quality hints set next do not stay on the shared
		// Graphics after painting.
		RenderingHints org = g2d.getRenderingHints();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		int w = b.getWidth();
		int h = b.getHeight();
		g2d.setColor(lineColor);
		// Width and height less one keep the outline inside the button's bounds.
		g2d.drawRoundRect(0, 0, w - 1, h - 1, roundWidth, roundWidth);

		String text = b.getText();
		g2d.setFont(b.getFont());
		FontMetrics fm = g2d.getFontMetrics();
		int strHeight = fm.getHeight();
		int strLength = fm.stringWidth(text);
		// Ascent minus half the line height, added to the vertical middle, centres the text line;
		// with ascent 12, height 16 and button height 30, th is 4 and the baseline is 19.
		int th = fm.getAscent() - strHeight / 2;
		// The text is drawn while the graphics color is still lineColor; a text wider than the
		// button gives a negative x and is clipped on both sides.
		GraphicsTool.drawString(b, g2d, text, (w - strLength) / 2, h / 2 + th);

		g2d.setRenderingHints(org);
	}
}
