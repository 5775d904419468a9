/*
 * A Swing border that draws a dashed rounded rectangle inset from the component's edges by its
 * insets, and reports those same insets so the content sits inside the dashes. The no-argument
 * constructor uses scaled defaults, while the four-argument one replaces the color, insets and
 * both arc sizes. main shows the border on an empty panel in a frame.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/**
 * @Description 一个虚线框.
 */
public class RectangleDashedLineBorder extends AbstractBorder {

	/**
	 * Alternating dash and gap lengths, 7 and 8 scaled; with dash phase 0 the pattern begins with
	 * a dash.
	 */
	private static final float[] DASHES = { NazcaLAFTool.calScaleInteger(7),
		NazcaLAFTool.calScaleInteger(8) }; // 虚线的值

	private Insets instes = NazcaLAFTool.calScaleInsets(10, 10, 10, 10);

    private Color dashColor = NLAFTheme.GRAY_COLOR_B4;// 虚线颜色

	private int arcWidth = NazcaLAFTool.calScaleInteger(20);

	private int arcHeight = NazcaLAFTool.calScaleInteger(20);

	public RectangleDashedLineBorder() {
	}

	/**
	 * The Insets passed in are kept by reference and serve both painting and getBorderInsets.
	 */
	public RectangleDashedLineBorder(Color dashColor, Insets instes,
		int arcWidth, int arcHeight) {
		this.dashColor = dashColor;
		this.instes = instes;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component,
	 * java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
		int height) {
		// Painting on a copy keeps the dashed stroke and color off the caller's Graphics.
		Graphics cg = g.create();
		Graphics2D g2d = ((Graphics2D)cg);
		// Square caps extend each dash by half the 2-pixel width at both ends, so at scale 1 the
		// visible dashes are about 9 long and the gaps about 6.
		g2d.setStroke(new BasicStroke(2f, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND, 5f, DASHES, 0f));
		g2d.setPaint(dashColor);
		// For a 200 by 100 component with insets of 10, the rectangle starts at x plus 10 and y
		// plus 10 and measures 178 by 78.
		g2d.drawRoundRect(x + instes.left, y + instes.top, width - 2 - instes.left - instes.right,
			height - 2 - instes.top - instes.bottom, arcWidth, arcHeight);
		cg.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		// Returns the stored Insets object itself, so layout uses exactly the inset that
		// paintBorder draws at.
		return instes;
	}

	/**
	 * Demo that applies the look and feel and shows the default border on an empty panel in a 1000
	 * by 800 frame.
	 */
	public static void main(String[] args) {
		NazcaLAFTool.applyNazcaLAF();
		JFrame jf = new JFrame();
		jf.setSize(1000, 800);
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel p = new JPanel();
		p.setBorder(new RectangleDashedLineBorder());
		jf.add(p);
		jf.setVisible(true);
	}
}
