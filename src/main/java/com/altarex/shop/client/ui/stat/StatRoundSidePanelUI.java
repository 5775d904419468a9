/*
 * Paints a panel as a filled rounded rectangle with a one-pixel border and a shadow line along its
 * bottom, all inside the component's insets. The no-argument constructor scales the corner size by
 * the look-and-feel scale factor and uses the default colours. The other constructor takes all
 * four values. installUI turns off opacity so the area outside the corners is left unpainted.
 */
package com.altarex.shop.client.ui.stat;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * 统计圆角和边框panel UI类
 */
public class StatRoundSidePanelUI extends PanelUI{

	private static final Color DEFAULT_BG_COLOR =Color.WHITE;
	private static final Color DEFAULT_LINE_COLOR =Color.decode("#EBECEC");
	private static final Color DEFAULT_SHADOW_COLOR =Color.decode("#E6E6E6");

	/** 背景颜色 */
	private Color bgColor;
	/** 圆角 */
	private int roundRect;

	/** 边框颜色 */
	private Color lineColor;

	/**阴影颜色  */
	private Color shadowColor;


	public StatRoundSidePanelUI(){
		// Corner size 6 is scaled and rounded up, e.g. a scale factor of 1.5 gives 9.
		setRoundRect((int)Math.ceil(6*NazcaLAFTool.getScaleFact()));
		setBgColor(DEFAULT_BG_COLOR);
		setLineColor(DEFAULT_LINE_COLOR);
		setShadowColor(DEFAULT_SHADOW_COLOR);
	}

	public StatRoundSidePanelUI(int roundRect,Color bg,Color lineColor,Color shadowColor){
		setRoundRect(roundRect);
		setBgColor(bg);
		setLineColor(lineColor);
		setShadowColor(shadowColor);
	}

	@Override
	public void installUI(JComponent c) {
		// With the component non-opaque, update skips its rectangular background fill, so the
		// areas outside the rounded corners stay transparent.
		c.setOpaque(false);
		super.installUI(c);
	}



	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		Dimension d = c.getSize();

		Insets ins=c.getInsets();

		Graphics2D g2 =(Graphics2D)g;
		GraphicsTool.setQuanlifiedGraphics(g2);

		//填充背景色
		g2.setColor(getBgColor());
		// Fill and border cover the same pixels: both end at column d.width-ins.right-1 and row
		// d.height-ins.bottom-2. This is because drawRoundRect spans one pixel more than its size,
		// and it leaves the last row free for the shadow.
		g2.fillRoundRect(ins.left,ins.top, d.width - ins.left - ins.right,
				d.height - ins.top - ins.bottom - 1,roundRect, roundRect);

		//绘制边框
		g2.setColor(getLineColor());
		g2.drawRoundRect(ins.left,ins.top, d.width -1 - ins.left - ins.right,
				d.height-2- ins.top - ins.bottom,  roundRect,roundRect);

		//绘制阴影
		g2.setColor(getShadowColor());
		// The shadow is indented by half the arc size, which is the corner radius, so it runs only
		// under the straight part of the bottom edge.
		g2.drawLine(ins.left+(roundRect/2), d.height-ins.bottom-1,
				d.width-ins.right-(roundRect/2), d.height-ins.bottom-1);
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public int getRoundRect() {
		return roundRect;
	}
	public void setRoundRect(int roundRect) {
		this.roundRect = roundRect;
	}

	public Color getLineColor() {
		return lineColor;
	}
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getShadowColor() {
		return shadowColor;
	}
	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}
}
