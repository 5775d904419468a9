/*
 * Paints a phone-shaped frame: a large rounded outline with a raised tab on the top edge near the
 * right corner and three bumps sticking out of the left edge. The outline is filled with a light
 * background and stroked with a 3-pixel line, then a small rounded slot is drawn centred in the
 * top band and a rounded rectangle is drawn at the insets. All sizes are static and scaled once at
 * class load, and getBorderInsets reports the same insets used for the inner rectangle.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.border.Border;

/**
 * @Description 手机面板大边框.
 */
public class PhonePanelBorder implements Border {

	private static final Color PHONE_LINE_COLOR, PHONE_BG_COLOR;

	/**
	 * Radius of the four main corners, 25 scaled.
	 */
	private static final int ROUND_SIDE_WIDTH = NazcaLAFTool.calScaleInteger(25);

	private static final int CENTER_WIDTH;

	private static final int CENTER_HEIGHT;

	/**
	 * Height of the top band, used only to centre the slot vertically.
	 */
	private static final int TOP;

	/**
	 * 40 at top and bottom and 11 at left and right, scaled; the same object is used for layout
	 * and for the inner rectangle.
	 */
	private static final Insets BORDER_INSETS;

	/**
	 * Depth of the top tab and the left bumps; the body's top and left edges sit this far in from
	 * y 0 and x 0, which the tab and bumps reach.
	 */
	private static final int TOP_HEIGHT;

	private static final int TOP_WIDTH;

	private static final int TOP_TO_RIGHT;

	/**
	 * These three values are summed to place the left bumps; at scale 1 the bumps span about y 70
	 * to 105, 130 to 165 and 190 to 225.
	 */
	private static final int LEFT_FIRST_HEIGHT;

	private static final int LEFT_OTHER_HEIGHT;

	private static final int LEFT_TOP_HEIGHT;

	// 中间的圆角矩形的圆角
	private static final int CENTER_ROUND_RECT;

	static {
		CENTER_HEIGHT = NazcaLAFTool.calScaleInteger(10);
		CENTER_WIDTH = NazcaLAFTool.calScaleInteger(50);
		PHONE_LINE_COLOR = Color.decode("#E6E8EA");
		PHONE_BG_COLOR = Color.decode("#F9F9F9");
		TOP = NazcaLAFTool.calScaleInteger(40);
		BORDER_INSETS = NazcaLAFTool.calScaleInsets(40, 11, 40, 11);
		TOP_HEIGHT = NazcaLAFTool.calScaleInteger(5);
		TOP_WIDTH = NazcaLAFTool.calScaleInteger(40);
		TOP_TO_RIGHT = NazcaLAFTool.calScaleInteger(10);
		LEFT_FIRST_HEIGHT = NazcaLAFTool.calScaleInteger(30);
		LEFT_OTHER_HEIGHT = NazcaLAFTool.calScaleInteger(30);
		LEFT_TOP_HEIGHT = NazcaLAFTool.calScaleInteger(45);
		CENTER_ROUND_RECT = NazcaLAFTool.calScaleInteger(10);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component,
	 * java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
		int height) {

		// Taking 3 off keeps the right and bottom parts of the 3-pixel stroke inside the painted
		// area.
		int w = width - 3;
		int h = height - 3;
		// Drawing on a copy leaves the caller's Graphics stroke and color unchanged.
		Graphics2D g2 = (Graphics2D)g.create();
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		GeneralPath gp = new GeneralPath();
		// The path is traced clockwise from the top-left corner; each curveTo whose first control
		// point equals the current point makes either a rounded corner or a short ramp between the
		// body edge and the tab or bumps.
		gp.moveTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + TOP_HEIGHT);
		gp.curveTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + TOP_HEIGHT, TOP_HEIGHT,
			TOP_HEIGHT, ROUND_SIDE_WIDTH + TOP_HEIGHT, TOP_HEIGHT);
		gp.lineTo(w - ROUND_SIDE_WIDTH - TOP_WIDTH - TOP_TO_RIGHT - TOP_HEIGHT,
			TOP_HEIGHT);
		// Ramp up to y 0 for the tab: at scale 1 with w 300 it rises from x 220 to 225, runs flat
		// to 260, drops back to y 5 at 265, then the top edge continues to 275 before the corner.
		gp.curveTo(w - ROUND_SIDE_WIDTH - TOP_WIDTH - TOP_TO_RIGHT
			- TOP_HEIGHT, TOP_HEIGHT, w - ROUND_SIDE_WIDTH - TOP_WIDTH
			- TOP_TO_RIGHT - TOP_HEIGHT, 0, w - ROUND_SIDE_WIDTH - TOP_WIDTH
			- TOP_TO_RIGHT, 0);

		gp.lineTo(w - ROUND_SIDE_WIDTH - TOP_TO_RIGHT - TOP_HEIGHT, 0);
		gp.curveTo(w - ROUND_SIDE_WIDTH - TOP_TO_RIGHT - TOP_HEIGHT, 0, w
			- ROUND_SIDE_WIDTH - TOP_TO_RIGHT, 0, w - ROUND_SIDE_WIDTH
			- TOP_TO_RIGHT, TOP_HEIGHT);
		gp.lineTo(w - ROUND_SIDE_WIDTH, TOP_HEIGHT);
		gp
			.curveTo(w - ROUND_SIDE_WIDTH, TOP_HEIGHT, w, TOP_HEIGHT, w,
				ROUND_SIDE_WIDTH + TOP_HEIGHT);

		gp.lineTo(w, h - ROUND_SIDE_WIDTH);
		gp.curveTo(w, h - ROUND_SIDE_WIDTH, w, h, w - ROUND_SIDE_WIDTH, h);
		gp.lineTo(ROUND_SIDE_WIDTH, h);
		gp.curveTo(ROUND_SIDE_WIDTH, h, TOP_HEIGHT, h, TOP_HEIGHT, h
			- ROUND_SIDE_WIDTH);

		// The left edge climbs from the bottom-left corner, and each pair of ramps steps out to x
		// 0 and back to TOP_HEIGHT to form one bump, from the lowest to the highest.
		gp.lineTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT * 2 + LEFT_FIRST_HEIGHT * 2
			+ TOP_HEIGHT);
		gp.curveTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT * 2 + LEFT_FIRST_HEIGHT * 2
			+ TOP_HEIGHT, 0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT * 2 + LEFT_FIRST_HEIGHT
			* 2 + TOP_HEIGHT, 0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT * 2 + LEFT_FIRST_HEIGHT
			* 2);
		gp.lineTo(0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
			+ LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT * 2 + TOP_HEIGHT);
		gp.curveTo(
			0,
			ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
				+ LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT * 2 + TOP_HEIGHT,
			0,
			ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
				+ LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT * 2, TOP_HEIGHT,
			ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
				+ LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT * 2);

		gp.lineTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT
			+ TOP_HEIGHT);
		gp.curveTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT
			+ TOP_HEIGHT, 0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT
			+ TOP_HEIGHT, 0,
			ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
				+ LEFT_OTHER_HEIGHT + LEFT_FIRST_HEIGHT);

		gp.lineTo(0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
			+ LEFT_OTHER_HEIGHT + TOP_HEIGHT);
		gp.curveTo(0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
			+ LEFT_OTHER_HEIGHT + TOP_HEIGHT, 0, ROUND_SIDE_WIDTH
			+ LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT + LEFT_OTHER_HEIGHT,
			TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT
				+ LEFT_OTHER_HEIGHT);
		gp.lineTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + TOP_HEIGHT);
		gp.curveTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT
			+ LEFT_FIRST_HEIGHT + TOP_HEIGHT, 0, ROUND_SIDE_WIDTH
			+ LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT + TOP_HEIGHT, 0,
			ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + LEFT_FIRST_HEIGHT);
		gp.lineTo(0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + TOP_HEIGHT);
		gp.curveTo(0, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT + TOP_HEIGHT, 0,
			ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT, TOP_HEIGHT, ROUND_SIDE_WIDTH
				+ LEFT_TOP_HEIGHT);
		gp.lineTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + LEFT_TOP_HEIGHT);
		gp.lineTo(TOP_HEIGHT, ROUND_SIDE_WIDTH + TOP_HEIGHT);
		gp.closePath();
		// Filling before stroking puts the outline on top of the fill.
		g2.setColor(PHONE_BG_COLOR);
		g2.fill(gp);
		g2.setColor(PHONE_LINE_COLOR);
		BasicStroke lingBs = new BasicStroke(3f);
		g2.setStroke(lingBs);
		g2.draw(gp);

		g2.setColor(PHONE_LINE_COLOR);
		// The slot is centred across w and within the top band; at scale 1 with w 300 it sits at x
		// 125, y 15, 50 by 10.
		g2.drawRoundRect((w - CENTER_WIDTH) / 2, (TOP - CENTER_HEIGHT) / 2,
			CENTER_WIDTH, CENTER_HEIGHT, CENTER_HEIGHT, CENTER_HEIGHT);

		g2.setColor(PHONE_BG_COLOR);
		// Drawn in the background color with the 3-pixel stroke still set; at width 300 with
		// insets of 11 the rectangle is 277 wide.
		g2.drawRoundRect(BORDER_INSETS.left, BORDER_INSETS.top, width
			- BORDER_INSETS.right - BORDER_INSETS.left - 1, height
			- BORDER_INSETS.bottom - BORDER_INSETS.top - 1, CENTER_ROUND_RECT,
			CENTER_ROUND_RECT);
		g2.setRenderingHints(rh);
		g2.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c) {
		return BORDER_INSETS;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public boolean isBorderOpaque() {
		// Not opaque, so Swing must paint what lies outside the outline.
		return false;
	}
}
