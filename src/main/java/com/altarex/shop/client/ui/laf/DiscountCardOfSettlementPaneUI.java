/*
 * Paints a panel as a rounded card: the right, bottom and left sides are stroked in the line color
 * with rounded lower corners, and the strip between the top edge and the corner radius is filled
 * with the fill color as a header band. setColor supplies the colors that paint reads, and
 * installUI makes the panel non-opaque so the corners outside the outline show the parent.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class DiscountCardOfSettlementPaneUI extends PanelUI {
	private Color lineColor;

	private Color bgColor;

	private Color fillColor;

	/**
	 * Corner radius in pixels, 6 times the look-and-feel scale factor and truncated by the cast,
	 * so a factor of 1.5 gives 9 and a factor of 1.25 gives 7.
	 */
	public static final int roundSideWidth;

	static {
		roundSideWidth = (int)(6 * NazcaLAFTool.getScaleFact());
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public void setColor(Color lineColor, Color bgColor, Color fillColor) {
		this.lineColor = lineColor;
		this.bgColor = bgColor;
		this.fillColor = fillColor;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		c.setOpaque(false);
		super.installUI(c);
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
	 * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
	 * javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		// Subtracting one keeps the outline inside the bounds, so a 100 by 50 panel is drawn from
		// 0 to 99 and from 0 to 49.
		int width = c.getWidth() - 1;
		int height = c.getHeight() - 1;
		Graphics2D g2 = (Graphics2D)g;
		GraphicsTool.setQuanlifiedGraphics(g2);
		GeneralPath gp = new GeneralPath();
		// The first path is left open and leaves out the top edge: it runs down the right side,
		// turns the two lower corners and climbs the left side back to y equal to the radius. Each
		// curveTo whose first control point equals the current point and whose second sits on the
		// corner gives a rounded corner.
		gp.moveTo(width, roundSideWidth);
		gp.lineTo(width, height - roundSideWidth);
		gp.curveTo(width, height - roundSideWidth, width, height, width
			- roundSideWidth, height);
		gp.lineTo(roundSideWidth, height);
		gp.curveTo(roundSideWidth, height, 0, height, 0, height
			- roundSideWidth);
		gp.lineTo(0, roundSideWidth);
		g2.setColor(lineColor);
		Stroke stroke = new BasicStroke(2f);
		g2.setStroke(stroke);
		g2.draw(gp);
		gp = new GeneralPath();
		// The second path is a closed cap with rounded top corners whose bottom is a straight line
		// at y equal to the radius; it is filled rather than stroked and forms the header band.
		gp.moveTo(0, roundSideWidth);
		gp.curveTo(0, roundSideWidth, 0, 0, roundSideWidth, 0);
		gp.lineTo(width - roundSideWidth, 0);
		gp
			.curveTo(width - roundSideWidth, 0, width, 0, width, roundSideWidth);
		gp.lineTo(0, roundSideWidth);
		gp.closePath();
		g2.setColor(fillColor);
		g2.fill(gp);
		// The parent paint runs after the custom drawing.
		super.paint(g, c);
	}
}
