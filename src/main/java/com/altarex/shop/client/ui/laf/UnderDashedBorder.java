/*
 * Draws a thin light-grey horizontal line just above a component's bottom edge, inset from the
 * left and right, and reserves scaled padding on all four sides. Every size is a base pixel count
 * multiplied by the platform scale factor and rounded up, so the border grows with display
 * scaling.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.Border;

public class UnderDashedBorder implements Border{

	/**
	 * With a scale factor of 1.5 this is ceil(33) = 33; the 12-based insets become 18 and lineGap
	 * becomes 2.
	 */
	private final static int leftInsets = (int) Math.ceil(22*NazcaLAFTool.getScaleFact());
	private final static int rightInsets = (int) Math.ceil(12*NazcaLAFTool.getScaleFact());	
	private final static int btmInsets = (int) Math.ceil(12*NazcaLAFTool.getScaleFact());
	private final static int topInsets = (int) Math.ceil(12*NazcaLAFTool.getScaleFact());
	private final static int lineGap = (int) Math.ceil(1*NazcaLAFTool.getScaleFact());

	private final static Stroke dashed = new BasicStroke(1f , BasicStroke.CAP_BUTT ,BasicStroke.JOIN_BEVEL,1f);
	private final static Color color = Color.decode("#C7C7C7");
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D)g; 
		g2.setStroke(dashed);
		g2.setColor(color);
		// The line runs from x plus the left inset to width minus the right inset, lineGap pixels
		// above the bottom, so it falls inside the reserved bottom padding.
		g2.drawLine(x + leftInsets, height - lineGap, width - rightInsets, height - lineGap);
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
