/*
 * Paints a panel as a light gray rectangle with a 2-pixel lighter outline and a dashed gray line
 * across it near the bottom. The rectangle's lower edge lies 3 pixels below the panel, so that
 * edge falls outside the clip and the panel looks open at the bottom. Sizes are multiplied by the
 * look-and-feel scale factor and rounded up when the object is built.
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

public class ReferrerItemTopPanelUI extends PanelUI {
	/**
	 * Math.ceil rounds up, so at scale 1.25 the value 2*1.25=2.5 becomes 3.
	 */
	private int topLineHeight = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
	private int topGearHeight = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
	private int splitGearHeight = 1;
	private int dottedLineHeight = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
	private int semicircleWidth = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private int bottomHeight = (int) Math.ceil(1 * NazcaLAFTool.getScaleFact());

	private Color bgColor = Color.decode("#F6F6F6");
	private Color topBgColor = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color bgLine = Color.decode("#E5E5E5");
	private Color dottedLineColor = Color.decode("#B0B0B0");

	private float capWidth = 5 * NazcaLAFTool.getScaleFact();
	private float capHeight = 5 * NazcaLAFTool.getScaleFact();

	private int lineGap = 15;

	public void installUI(JComponent c) {
		c.setOpaque(false);

	}

	public void paint(Graphics g, JComponent c) {
		// The right edge is moved in by 2 so the 2-pixel stroke centered on it stays visible: on a
		// 100-wide panel it sits at x=98 and covers about 97 to 99.
		int width = c.getWidth() - 2;
		Graphics2D g2 = (Graphics2D) g.create();
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		GeneralPath gp = new GeneralPath();
		gp.moveTo(0, 0);
		gp.lineTo(width, 0);
		gp.lineTo(width, c.getHeight() + 3);
		gp.lineTo(0, c.getHeight() + 3);
		gp.lineTo(0, 0);
		gp.closePath();
		g2.setColor(bgColor);
		g2.fill(gp);
		g2.setColor(bgLine);
		BasicStroke lingBs = new BasicStroke(2f);
		g2.setStroke(lingBs);
		g2.draw(gp);

		g2.setColor(dottedLineColor);
		// Width 1, butt caps, bevel joins, and a dash of capWidth on, capHeight off. At
		// scale 1 that is 5 px on, 5 px off.
		Stroke dashedLine = new BasicStroke(splitGearHeight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, new float[] { capWidth, capHeight }, 0f);
		g2.setStroke(dashedLine);
		// Drawn at height-bottomHeight-semicircleWidth and inset by lineGap+semicircleWidth on
		// each side. At scale 1 on a 200x60 panel it runs from x=20 to x=180 at y=54.
		g2.drawLine(lineGap + semicircleWidth, c.getHeight() - bottomHeight - semicircleWidth,
				c.getWidth() - semicircleWidth - lineGap, c.getHeight() - bottomHeight - semicircleWidth);
		

		g2.setRenderingHints(rh);
		g2.dispose();
	}
}
