/*
 * Label UI delegate that, when a colour is set, fills a small dot at the left edge and moves the
 * text to the right of it. paint draws the dot on a graphics copy and then lets BasicLabelUI paint
 * the text, which it does through the two overridden text methods. installUI replaces the label's
 * border with fixed scaled padding. Both text methods ignore the position BasicLabelUI computes
 * and place the text themselves.
 */
package com.altarex.shop.client.ui.appointment;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * 员工标签UI，设置颜色后在文字左侧绘制圆点
 */
public class EmployeeLabelUI extends BasicLabelUI {

	/**
	 * Null means no dot is drawn and the text starts at x 0.
	 */
	private Color employeeColor = null;

	/**
	 * Radius in pixels; unlike the gaps below, it is not multiplied by the scale factor.
	 */
	private static final int circleR = 5;

	/**
	 * Each gap is 5 times the scale factor, rounded up: scale 1.5 gives ceil(7.5) = 8.
	 */
	private static final int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());

	private static final int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());

	private static final int leftGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());

	private static final int rightGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());

	/**
	 * 设置圆点颜色
	 * 
	 * @param color
	 */
	public void setColor(Color color) {
		this.employeeColor = color;
	}

	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// A copy is used so the stroke and hints set here don't carry over to the g passed to
		// super.paint; the dot is drawn first so the text paints over it.
		Graphics2D g2d = (Graphics2D) g.create();
		Stroke stroke = new BasicStroke(1);
		g2d.setStroke(stroke);

		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);

		int width = c.getSize().width;
		int height = c.getSize().height;

		if (employeeColor != null) {
			g2d.setColor(employeeColor);
			// The dot is centred on x = leftGap and on the vertical middle: at scale 1 and height
			// 30 it covers x 0 to 10 and y 10 to 20.
			g2d.fillOval(leftGap - circleR, height / 2 - circleR, circleR * 2, circleR * 2);
		}

		g2d.setRenderingHints(rh);
		g2d.dispose();

		super.paint(g, c);
	}

	/**
	 * 设置边框
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// The right inset is twice the other gaps.
		c.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap * 2));
	}

	/**
	 * With a dot, text x is 15 at scale 1 (5 + 2 * 5); without one it is 0. The y value is half
	 * the height, minus half the default font's height, plus both vertical gaps: height 30 and
	 * font height 16 give 15 - 8 + 10 = 17. The default font's height is used even though the
	 * label's own font is set for drawing.
	 */
	@Override
	protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		Font f = l.getFont();
		g.setFont(f);

		if (employeeColor != null) {
			GraphicsTool.drawString(l, g, s, leftGap + circleR * 2, (int) (l.getSize().height / 2 - GraphicsTool
					.calFontHeight(NazcaLAFTool.getDefaultFont()) / 2.0 + topGap + bottomGap));
		} else {
			GraphicsTool.drawString(l, g, s, 0, (int) (l.getSize().height / 2 - GraphicsTool
					.calFontHeight(NazcaLAFTool.getDefaultFont()) / 2.0 + topGap + bottomGap));
		}
	}

	/**
	 * Same placement as the disabled path; only BasicLabelUI's choice of which method to call
	 * differs.
	 */
	@Override
	protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		Font f = l.getFont();
		g.setFont(f);

		if (employeeColor != null) {
			GraphicsTool.drawString(l, g, s, leftGap + circleR * 2, (int) (l.getSize().height / 2 - GraphicsTool
					.calFontHeight(NazcaLAFTool.getDefaultFont()) / 2.0 + topGap + bottomGap));
		} else {
			GraphicsTool.drawString(l, g, s, 0, (int) (l.getSize().height / 2 - GraphicsTool
					.calFontHeight(NazcaLAFTool.getDefaultFont()) / 2.0 + topGap + bottomGap));
		}
	}

}
