/*
 * Paints a JButton as a light-blue rounded pill behind blue text. Padding comes from an empty
 * border set in installUI, and the fill covers the whole component.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class AppointmentCalPaneButtonUI extends BasicButtonUI {

	private Color textNormalColor = Color.decode("#4195db");
	private Color normalBg = Color.decode("#dceffd");
	/**
	 * These casts truncate rather than round up: 6 * 1.25 = 7.5 gives 7.
	 */
	private static final int roundW = (int) (6*NazcaLAFTool.getScaleFact());
	private static final int topGap = (int) (5*NazcaLAFTool.getScaleFact());
	private static final int leftGap = (int) (12*NazcaLAFTool.getScaleFact());
	private static final int bottomGap = (int) (5*NazcaLAFTool.getScaleFact());
	private static final int rightGap = (int) (12*NazcaLAFTool.getScaleFact());
	
	@Override
	public void paint(Graphics g, JComponent c) {
		c.setForeground(textNormalColor);
		int width = c.getSize().width;
		int height = c.getSize().height;
		
		// The fill is drawn on a copy of the Graphics, which is disposed before super.paint draws
		// the text on the original, so its color and hints do not carry over.
		Graphics2D g2d = (Graphics2D) g.create();
		RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		
		g2d.setColor(normalBg);
		g2d.fillRoundRect(0, 0, width, height, roundW, roundW);
		
		g2d.setRenderingHints(org);
		g2d.dispose();
		super.paint(g, c);
	}
	
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JButton btn = (JButton) c;
		btn.setForeground(textNormalColor);
		// Replaces any border set before install, and a border set later removes this padding.
		btn.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
	}
	
	
	
}
