/*
 * Draws a panel's own content: an employee number in light gray at the top left and, when the work
 * state is rest, a gray rounded badge at the top right holding the white `status` text. Callers
 * pass both values through setEmpNum, and paint reads them again on every pass. An empty number
 * skips the number, and any state other than rest skips the badge. Every size is the design value
 * times the look-and-feel scale factor, rounded up once when the class loads.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.common.enums.WorkStateEnum;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class EmployeeAndCustomerListPanelUI extends PanelUI {
	/**
	 * At a scale factor of 1.5 the 16 pt number font becomes 24 and the 14 px top gap becomes 21.
	 */
	private static final float empNumFontSize = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());
	private static final Color empNumFontC = Color.decode("#C7C7C7");
	private static final int empNumTopGap = (int) Math.ceil(14 * NazcaLAFTool.getScaleFact());
	private static final int empNumLeftGap = (int) Math.ceil(22 * NazcaLAFTool.getScaleFact());
	private static final float restFontSize = (float) Math.ceil(12 * NazcaLAFTool.getScaleFact());
	private static final Color restFontC = Color.decode("#ffffff");
	private static final Color restBgC = Color.decode("#b8babf");
	private static final int restRightGap = (int) Math.ceil(10 * NazcaLAFTool.getScaleFact());
	private static final int restTopGap = (int) Math.ceil(12 * NazcaLAFTool.getScaleFact());
	private static final int restRound = (int) Math.ceil(20 * NazcaLAFTool.getScaleFact());
	private static final int restWidth = (int) Math.ceil(52 * NazcaLAFTool.getScaleFact());
	private static final int restHeight = (int) Math.ceil(20 * NazcaLAFTool.getScaleFact());
	private static final float restStrokeWidth = (float) Math.ceil(1 * NazcaLAFTool.getScaleFact());
	private static final String status = "休息中";

	private String empNum = null;
	private WorkStateEnum workState = null;

	/**
	 * Only stores the values, and nothing here repaints, so the caller must trigger a repaint
	 * before the change shows.
	 */
	public void setEmpNum(String empNum,WorkStateEnum workState) {
		this.empNum = empNum;
		this.workState = workState;
	}

	/**
	 * No defaults are installed, so paint relies on the component's own font, from which both
	 * fonts are derived.
	 */
	@Override
	public void installUI(JComponent c) {
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D)g;
		// The hints returned here are set back on g2 after drawing, so later painting with this
		// Graphics keeps its earlier quality settings.
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		
		// 绘制人员编号
		if(!StringUtil.isEmpty(empNum)) {
			Font empNumFont = c.getFont().deriveFont(empNumFontSize);
			g2.setFont(empNumFont);
			g2.setColor(empNumFontC);			
			// The baseline is the top gap plus the font size, so the glyph tops sit roughly
			// empNumTopGap below the panel edge: 14 + 16 = 30 at scale 1.
			g2.drawString(empNum, empNumLeftGap, empNumTopGap+empNumFont.getSize());
		}
		
		// 绘制休息标识
		if(workState!=null && WorkStateEnum.rest.equals(workState)){
			Font restFont = c.getFont().deriveFont(restFontSize);			
			g2.setFont(restFont);
			FontMetrics fm = g2.getFontMetrics();
			int compWidth = c.getWidth();
			int fontWidth = fm.stringWidth(status);
			int fontHeight = fm.getHeight();
			// Centres the text horizontally in the badge: a 52 px badge and 36 px text give 8 px
			// on each side, and text wider than the badge gives a negative padding.
			int restLeftOrRightPadding = (restWidth-fontWidth)/2;
			// An odd positive difference rounds up: a badge of 20 and a text height of 15 give a
			// difference of 5, so 2 + 1 = 3.
			int restTopOrBottomPadding = (restHeight-fontHeight)%2==0?(restHeight-fontHeight)/2:(restHeight-fontHeight)/2+1;
			Stroke stroke = new BasicStroke(restStrokeWidth);
			g2.setStroke(stroke);
			// Right-aligns the badge: a 300 px wide panel gives 300 - 52 - 10 = 238.
			int x = compWidth-restWidth-restRightGap;
			g2.setColor(restBgC);
			g2.fillRoundRect(x, restTopGap, restWidth, restHeight, restRound, restRound);
			g2.setColor(restFontC);
			// Baseline is badge top + font size + vertical padding, for example 12 + 12 + 3 = 27.
			g2.drawString(status, x+restLeftOrRightPadding, restTopGap+restFont.getSize()+restTopOrBottomPadding);
		}
		g2.setRenderingHints(rh);
	}

}
