/*
 * Paints an employee panel with two optional parts: the employee number near the top left and,
 * when the stored work state is rest, a rounded badge with a fixed status text at the top right.
 * setEmpNum supplies both values, and paint reads them on every call. installUI does nothing, so
 * opacity and background are left to the component.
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

public class EmployeeAndCustomerListPanelUI extends PanelUI{

	/** 工号的字体大小 */
	private static final float empNumFontSize = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());
	/** 工号的字体颜色 */
	private static final Color empNumFontC = Color.decode("#C7C7C7");
	/** 工号离上边的距离 */
	private static final int empNumTopGap = (int) Math.ceil(14 * NazcaLAFTool.getScaleFact());
	/** 工号离左边的距离 */
	private static final int empNumLeftGap = (int) Math.ceil(22 * NazcaLAFTool.getScaleFact());
	
	/** 状态不空闲时的字体大小 */
	private static final float restFontSize = (float) Math.ceil(12 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时的工号字体颜色 */
	private static final Color restFontC = Color.decode("#ffffff");
	/** 状态不空闲时的背景颜色 */
	private static final Color restBgC = Color.decode("#F55753");
	/** 状态不空闲时离右边的距离 */
	private static final int restRightGap = (int) Math.ceil(10 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时离上边的距离 */
	private static final int restTopGap = (int) Math.ceil(12 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时圆角的角度 */
	private static final int restRound = (int) Math.ceil(20 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时圆角的宽度 */
	private static final int restWidth = (int) Math.ceil(52 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时圆角的高度 */
	private static final int restHeight = (int) Math.ceil(20 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时圆角的线宽 */
	private static final float restStrokeWidth = (float) Math.ceil(1 * NazcaLAFTool.getScaleFact());
	/** 状态不空闲时的显示字符 */
	private static final String status = "休息中";
	
	/** 员工编号 */
	private String empNum = null;
	/** 员工工作状态 */
	private WorkStateEnum workState = null;
	
	/**
	 * @param empNum
	 * @param workState
	 */
	public void setEmpNum(String empNum, WorkStateEnum workState) {
		this.empNum = empNum;
		this.workState = workState;
	}

	@Override
    public void installUI( JComponent c ) {
    }
	
	@Override
	public void paint( Graphics g, JComponent c ) {
		Graphics2D g2 = (Graphics2D) g;
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		// An empty or missing number skips the text.
		if(!StringUtil.isEmpty(empNum)) {//绘制工号字体
			Font empNumFont = c.getFont().deriveFont(empNumFontSize);
			g2.setFont(empNumFont);
    		g2.setColor(empNumFontC);
    		// The baseline is the top gap plus the font's point size, so at scale 1 the text
    		// starts at x 22 with its baseline at 14 + 16 = 30.
    		g2.drawString(empNum, empNumLeftGap, empNumTopGap + empNumFont.getSize());
    	}
    	// Only the rest state draws the badge; any other state or null leaves the corner empty.
    	if(workState!=null && WorkStateEnum.rest.equals(workState)) {//绘制非空闲状态
    		Font restFont = c.getFont().deriveFont(restFontSize);
    		g2.setFont(restFont);
    		FontMetrics fm = g2.getFontMetrics();
    		int compWidth = c.getWidth();
    		int fontWidth = fm.stringWidth(status);
    		int fontHeight = fm.getHeight();
    		// Centers the text horizontally in the badge; text wider than the badge gives a
    		// negative padding and spills out to the left.
    		int restLeftOrRightPadding = (restWidth - fontWidth) / 2;
    		// An odd leftover height is rounded up, so a badge height of 20 with a font height of
    		// 17 gives a padding of 3 / 2 + 1 = 2.
    		int restTopOrBottomPadding = (restHeight - fontHeight) % 2 == 0 ? (restHeight - fontHeight) / 2 : (restHeight - fontHeight) / 2 + 1;
    		Stroke stroke = new BasicStroke(restStrokeWidth);
    		g2.setStroke(stroke);
    		// The badge is right-aligned; at scale 1 on a 300-pixel panel it starts at 300 - 52 -
    		// 10 = 238.
    		int x = compWidth - restWidth - restRightGap;
    		g2.setColor(restBgC);
    		g2.fillRoundRect(x, restTopGap, restWidth, restHeight, restRound, restRound);
    		g2.setColor(restFontC);
    		// The baseline is the badge top plus the font's point size plus the vertical padding.
    		g2.drawString(status, x + restLeftOrRightPadding, restTopGap + restFont.getSize() + restTopOrBottomPadding);
    	}
    	// Only the rendering hints are restored; the font, color and stroke stay changed on the
    	// Graphics passed in.
    	g2.setRenderingHints(rh);
    }
}
