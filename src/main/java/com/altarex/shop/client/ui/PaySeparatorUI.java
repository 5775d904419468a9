/*
 * Draws a one-pixel dashed line through the middle of the separator, vertical or horizontal by its
 * orientation, and asks for one pixel of thickness across that line.
 */
package com.altarex.shop.client.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.BasicStroke;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * The separator of the payment screens: a thin light-grey dashed line.
 */
public class PaySeparatorUI extends BasicSeparatorUI {

	private static final Color LINE_COLOR = Color.decode("#dddddd");

	@Override
	public void paint(Graphics g, JComponent c) {
		// A copy of the graphics is used so the colour and stroke set here do not leak to the
		// caller.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(LINE_COLOR);
		// Dashes of 4 pixels with gaps of 3, starting at phase 0.
		g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 3f }, 0f));
		if (((JSeparator) c).getOrientation() == SwingConstants.VERTICAL) {
			g2.drawLine(c.getWidth() / 2, 0, c.getWidth() / 2, c.getHeight());
		} else {
			g2.drawLine(0, c.getHeight() / 2, c.getWidth(), c.getHeight() / 2);
		}
		g2.dispose();
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return ((JSeparator) c).getOrientation() == SwingConstants.VERTICAL ? new Dimension(1, 0) : new Dimension(0, 1);
	}
}
