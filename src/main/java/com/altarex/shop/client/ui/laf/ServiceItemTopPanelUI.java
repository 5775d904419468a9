/*
 * Paints the top piece of a panel as a fill whose top corners are rounded, with a one-pixel
 * outline, then draws a horizontal dashed line near its bottom. The outline path extends below the
 * component, so its bottom edge is clipped and only the top and sides show. All geometry comes
 * from fields scaled by getScaleFact() at construction.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class ServiceItemTopPanelUI extends PanelUI {
	private int topLineHeight = (int)Math.ceil(2 * NazcaLAFTool.getScaleFact());	// 上边框线高度
	private int topGearHeight = (int)Math.ceil(2 * NazcaLAFTool.getScaleFact());	// 上齿高度
	private int splitGearHeight = 1;	// 分隔虚线宽度
	private int dottedLineHeight = (int)Math.ceil(2 * NazcaLAFTool.getScaleFact());
	private int semicircleWidth = (int)Math.ceil(3 * NazcaLAFTool.getScaleFact());		// 半圆宽度
	/**
	 * This value moves the dashed line up from the bottom edge, together with semicircleWidth.
	 */
	private int bottomHeight = (int)Math.ceil(1 * NazcaLAFTool.getScaleFact());
	private Color bgColor = Color.decode("#F6F6F6");
	private Color topBgColor = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color bgLine = Color.decode("#E5E5E5");
	private Color dottedLineColor = Color.decode("#B0B0B0");
	/**
	 * These are the dash pattern's on and off lengths, not line sizes. At scale 1 the pattern is 5
	 * px drawn then 5 px skipped.
	 */
	private float capWidth = 5 * NazcaLAFTool.getScaleFact(); 
	private float capHeight = 5 * NazcaLAFTool.getScaleFact();
	/**
	 * This value is not scaled, so the dashed line's inset from each side stays 15 px plus
	 * semicircleWidth at any scale factor.
	 */
	private int lineGap = 15;
	
	public void installUI(JComponent c) {
		c.setOpaque(false);
	}
	
	public void paint(Graphics g, JComponent c) {
		int width = c.getWidth() - 2;
		
		Graphics2D g2 = (Graphics2D) g.create();
		
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		
		GeneralPath gp = new GeneralPath();
		// The path starts partway down the left side, curves into the top edge over
		// semicircleWidth pixels, runs across, then curves down the right side.
		gp.moveTo(0, semicircleWidth);
		gp.curveTo(0,semicircleWidth, 0, 0, semicircleWidth, 0);
		gp.lineTo(width - 2 * semicircleWidth, 0);
		gp.curveTo(width - semicircleWidth, 0, width, 0, width, semicircleWidth);
		// Both sides run to 3 px below the component's height. The bottom edge and its stroke are
		// therefore out of view.
		gp.lineTo(width, c.getHeight() + 3);
		gp.lineTo(0, c.getHeight() + 3);
		gp.lineTo(0, semicircleWidth);
		gp.closePath();
		g2.setColor(bgColor);
		g2.fill(gp);
		g2.setColor(bgLine);
		
		BasicStroke lingBs = new BasicStroke(1);
		g2.setStroke(lingBs);
		
		g2.draw(gp);
		
		g2.setColor(dottedLineColor);
		// This is a 1 px dashed stroke with butt caps, so each dash ends exactly at the length
		// given in the pattern.
		Stroke dashedLine = new BasicStroke(
						splitGearHeight, 
						BasicStroke.CAP_BUTT, 
						BasicStroke.JOIN_ROUND,  
						1.0f,
						new float[] {capWidth,capHeight},
						0.0f);
		g2.setStroke(dashedLine);
		// The line is drawn at y = getHeight() - bottomHeight - semicircleWidth. At scale 1 on a
		// 50 px high panel it sits at y 46. It runs from x 18 to getWidth()-18, using the full
		// width rather than width.
		g2.drawLine((lineGap + semicircleWidth), c.getHeight() - bottomHeight - semicircleWidth, c.getWidth()  - semicircleWidth - lineGap, c.getHeight() - bottomHeight - semicircleWidth);
        
        g2.setRenderingHints(rh);
        g2.dispose();
	}
}
