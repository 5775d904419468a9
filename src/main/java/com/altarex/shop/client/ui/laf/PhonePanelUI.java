/*
 * Paints a panel as a phone body: a rounded rectangle filled light gray and stroked with a 2-pixel
 * line, plus a small filled pill-shaped bar centred near the top. Drawing happens on a copy of the
 * Graphics, so stroke and color changes do not leak out. The corner radius and bar sizes are fixed
 * pixel values that do not follow the display scale.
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

/**
 * @Description 手机样式的边框.
 */
public class PhonePanelUI extends PanelUI {
	private static final Color phoneLineColor = Color.decode("#C3CED9");

	private static final Color phoneBgColor = Color.decode("#FAFAFA");

	private float scale = NazcaLAFTool.getScaleFact();

	private static final int roundSideWidth = 20;

	// 手机头部小矩形的宽度
	private static final int centerWidth = 50;

	// 手机头部小矩形的高度
	private static final int centerHeight = 5;

	private static final int top = 25;

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics,
	 * javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		// Taking 2 off keeps the 2-pixel stroke inside the component on the right and bottom.
		int width = c.getWidth() - 2;
		int height = c.getHeight() - 2;
		Graphics2D g2 = (Graphics2D)g.create();
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		GeneralPath gp = new GeneralPath();
		// The outline is traced clockwise from the top-left, and each curveTo that starts at the
		// current point and bends through the corner point rounds that corner with the 20-pixel
		// radius.
		gp.moveTo(0, roundSideWidth);
		gp.curveTo(0, roundSideWidth, 0, 0, roundSideWidth, 0);
		gp.lineTo(width - roundSideWidth, 0);
		gp.curveTo(width - roundSideWidth, 0, width, 0, width, roundSideWidth);

		gp.lineTo(width, height - roundSideWidth);
		gp.curveTo(width, height - roundSideWidth, width, height, width
			- roundSideWidth, height);
		gp.lineTo(roundSideWidth, height);
		gp.curveTo(roundSideWidth, height, 0, height, 0, height - roundSideWidth);
		gp.lineTo(0, roundSideWidth);
		gp.closePath();
		g2.setColor(phoneBgColor);
		g2.fill(gp);
		g2.setColor(phoneLineColor);
		BasicStroke lingBs = new BasicStroke(2f);
		g2.setStroke(lingBs);
		g2.draw(gp);

		g2.setColor(phoneLineColor);
		// The bar is centred horizontally 10 pixels from the top; with width 300 it spans x 125 to
		// 175, and an arc equal to its 5-pixel height gives it round ends.
		g2.fillRoundRect((width - centerWidth) / 2, 10,
			centerWidth, centerHeight, centerHeight, centerHeight);
		g2.setRenderingHints(rh);
		g2.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		// Only opacity is set and the parent install is not called, so the transparent corners
		// outside the outline show the parent.
		c.setOpaque(false);
	}
}
