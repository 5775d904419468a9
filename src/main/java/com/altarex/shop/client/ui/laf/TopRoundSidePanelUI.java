/*
 * A panel UI that fills a shape with rounded top corners and a square bottom, then strokes its
 * outline in a second colour. The corner size, given in unscaled pixels, is scaled by
 * getScaleFact() when the UI is constructed. installUI only makes the component non-opaque, so the
 * area outside the curves shows the parent.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class TopRoundSidePanelUI extends PanelUI {
	private int roundSideWidth;
	private Color bgColor;
	private Color lineColor;

	public TopRoundSidePanelUI(int roundSideWidth, Color bgColor, Color lineColor) {
		// The corner size is scaled and rounded up. A value of 4 at factor 1.5 gives ceil(6)=6.
		this.roundSideWidth = (int)Math.ceil(roundSideWidth * NazcaLAFTool.getScaleFact());
		this.bgColor = bgColor;
		this.lineColor = lineColor;
	}

	public void installUI(JComponent c) {
		c.setOpaque(false);
	}

	public void paint(Graphics g, JComponent c) {
		// One is subtracted from each dimension so the one-pixel outline's right and bottom
		// strokes land on the last column and row instead of past them.
		int width = c.getWidth() - 1;
		int height = c.getHeight() - 1;

		Graphics2D g2 = (Graphics2D) g.create();

		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);

		GeneralPath gp = new GeneralPath();
		gp.moveTo(0, roundSideWidth);
		// The left corner spans roundSideWidth pixels. The top edge then runs to width -
		// 2*roundSideWidth, where the right corner curve begins.
		gp.curveTo(0, roundSideWidth, 0, 0, roundSideWidth, 0);
		gp.lineTo(width - 2 * roundSideWidth, 0);
		gp.curveTo(width - roundSideWidth, 0, width, 0, width, roundSideWidth);
		// The right side goes straight down to the last row, and the path returns along the
		// bottom. That keeps the lower corners square.
		gp.lineTo(width, height);
		gp.lineTo(0, height);
		gp.lineTo(0, roundSideWidth);
		gp.closePath();

		g2.setColor(bgColor);
		g2.fill(gp);
		g2.setColor(lineColor);

		BasicStroke lingBs = new BasicStroke(1);
		g2.setStroke(lingBs);

		// The whole closed path is stroked, including the bottom edge, so the shape is outlined on
		// all four sides.
		g2.draw(gp);

		g2.setRenderingHints(rh);
		g2.dispose();
	}
}
