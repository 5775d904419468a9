/*
 * A button UI that fills a rounded pill behind the button text and then lets BasicButtonUI draw
 * the text on top. The fill colour comes from bgColor, which only setIsSelected changes. The text
 * colour is chosen from isSelected in both installUI and paint. The pill's sizes are static values
 * scaled by getScaleFact().
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class ServerItemButtonUI extends BasicButtonUI {
	private static final Color normalBgC = Color.WHITE;
	private static final Color selectedBgC = Color.decode("#3D8DD4");
	
	private static final Color normalFontC = Color.decode("#000000");
	private static final Color selectedFontC = Color.decode("#FFFFFF");
	
	/**
	 * Each size is rounded up after scaling. At a factor of 1.25, 30 becomes 38 and 5 becomes
	 * ceil(6.25)=7.
	 */
	private static final int roundWidth = (int)Math.ceil(30 * NazcaLAFTool.getScaleFact());
	private static final int roundHeight = (int)Math.ceil(30 * NazcaLAFTool.getScaleFact());
	private static final int topGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int bottomGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int leftGap = (int)Math.ceil(15 * NazcaLAFTool.getScaleFact());
	private static final int rightGap = (int)Math.ceil(15 * NazcaLAFTool.getScaleFact());
	
	private static final int x = 0;
	private static final int y = 0;
	
	/**
	 * This starts as the normal colour and changes only through setIsSelected. paint reads it and
	 * never reassigns it.
	 */
	private Color bgColor = normalBgC;
	
	private boolean isSelected = false;
	
	/**
	 * Only the fill colour is updated here. The text colour follows isSelected at the next paint.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (this.isSelected) {
			bgColor = selectedBgC;
		} else {
			bgColor = normalBgC;
		}
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		JButton btn = (JButton) c;
		if (isSelected) {
			btn.setForeground(selectedFontC);
		} else {
			btn.setForeground(normalFontC);
		}
		// The doubled left inset keeps the text leftGap pixels inside the left end of the pill.
		btn.setBorder(new EmptyBorder(topGap, 2 * leftGap, bottomGap, rightGap));
	}
	
	public void paint(Graphics g, JComponent c) {
		// The foreground is set before super.paint, so the text picks up the colour for the
		// current state.
		if (isSelected) {
			c.setForeground(selectedFontC);
		} else {
			c.setForeground(normalFontC);
		}
		
		Graphics2D g2d = (Graphics2D) g.create();
		Stroke stroke = new BasicStroke(1.0f);
		g2d.setStroke(stroke);
		
		g2d.setColor(bgColor);
		
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		int width = c.getSize().width;
		
		// The height argument is roundWidth, so the pill is always the scaled 30 px high, whatever
		// the button height is. Both arc sizes equal that height, which makes the ends full
		// half-circles. At scale 1 on a 120 px wide button, the pill runs from (15,5) and is
		// 105x30.
		g2d.fillRoundRect(x + leftGap, y + topGap, width - leftGap, roundWidth, roundHeight, roundWidth);
		
		g2d.setRenderingHints(rh);
		g2d.dispose();
		
		// This runs after the shape is drawn, so the text and icon land on top of it.
		super.paint(g, c);
	}
}
