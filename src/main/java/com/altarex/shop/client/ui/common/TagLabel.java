/*
 * Draws the label's text over an antialiased rounded patch that fills its bounds; the label stays
 * non-opaque, so only that patch shows behind the text.
 */
package com.altarex.shop.client.ui.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A small tag: its text on a rounded patch of the tag colour.
 */
public class TagLabel extends JLabel {

	private Color bgColor = Color.GRAY;

	public TagLabel() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorder(BorderFactory.createEmptyBorder(1, 6, 1, 6));
		setOpaque(false);
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The hints and colour go on a copy, so the Graphics used for the text below is left
		// unchanged.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(bgColor);
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), 6, 6);
		g2.dispose();
		// The text is painted last, on top of the patch.
		super.paintComponent(g);
	}
}
