/*
 * Draws a dashed blue-grey horizontal line one pixel below a component's top, with one-pixel
 * insets on every side and no display scaling.
 */
package com.altarex.shop.client.ui.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.Border;

public class UpDashedBorder implements Border{
	
	private int leftInsets = 1;
	private int rightInsets = 1;
	private int btmInsets = 1;
	private int topInsets =1;

	
	/**
	 * The dash pattern draws 3 pixels and then skips 2, starting at phase 0.
	 */
	private Stroke dashed = new BasicStroke(1f , BasicStroke.CAP_BUTT ,BasicStroke.JOIN_BEVEL,1f , new float[] { 3.0f,2.0f }, 0.0f);
	private Color color = Color.decode("#889FAF");
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
	
			Graphics2D g2 = (Graphics2D)g; 
			g2.setStroke(dashed);
			g2.setColor(color);
			// The vertical position comes from btmInsets, so it is 1 pixel down rather than being
			// measured from y.
			g2.drawLine(x + leftInsets, btmInsets, width - rightInsets, btmInsets);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(topInsets, leftInsets, btmInsets, rightInsets);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
