/*
 * Paints small text tags onto a panel: a dark tag in the top-right corner for the appoint or
 * rotate queue state, and a red tag in the top-left corner when the employee is resting. The state
 * and the rest flag are set only through the constructors, and each paint draws both tags from
 * them. Each tag is sized from the component's font, scaled to a fixed point size, so the tag
 * width follows the glyph width.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.common.enums.WorkingQueueState;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * 用以显示排队员工开/休信息的面板UI
 */
public class WorkingQueueEmployeePanelUI extends PanelUI {
	
	private static final Color rightTopBgC = Color.decode("#393939");
	private static final Color rightTopFontC = Color.decode("#E9E9E9");
	
	private static final Color leftTopBgC = Color.decode("#E11330");
	private static final Color leftTopFontC = Color.decode("#FFFFFF");
	
	private static final int top = (int) Math.ceil(4f * NazcaLAFTool.getScaleFact());
	private static final int bottom = (int) Math.ceil(4f * NazcaLAFTool.getScaleFact());
	private static final int left = (int) Math.ceil(4f * NazcaLAFTool.getScaleFact());
	private static final int right = (int) Math.ceil(4f * NazcaLAFTool.getScaleFact());
	
	private static final int gap = (int) Math.ceil(4f * NazcaLAFTool.getScaleFact());
	/**
	 * This is 12 points times the scale factor, rounded up, so at a factor of 1.25 it is 15.
	 */
	private static final float fontSize = (float) Math.ceil(12f * NazcaLAFTool.getScaleFact());
	
	/**
	 * When this is null, no state tag is drawn.
	 */
	private WorkingQueueState state = null;					//appoint 或 rotate
	private boolean isRest = false;
	
	public WorkingQueueEmployeePanelUI() {
		super();
	}

	public WorkingQueueEmployeePanelUI(WorkingQueueState state, boolean isRest) {
		super();
		this.state = state;
		this.isRest = isRest;
	}

	public WorkingQueueEmployeePanelUI(boolean isRest) {
		super();
		this.isRest = isRest;
	}
	
	public void installUI(JComponent c) {

	}
	
	public void paint(Graphics g, JComponent c) {
		doPaint(g, c);
	}
	
	public void doPaint(Graphics g, JComponent c){
		
		// A state other than appoint or rotate draws nothing, just as null does.
		if(state != null){
			if(state.equals(WorkingQueueState.appoint)){
				doPaintForState(g,c,"点");
			}else if(state.equals(WorkingQueueState.rotate)){
				doPaintForState(g, c, "轮");
			}
		}
		
		// The rest tag is drawn after the state tag, so on a narrow panel where the two overlap,
		// the rest tag covers it.
		if(isRest){
			doPaintForRest(g, c, "休");
		}
	}
	
	private void doPaintForState(Graphics g, JComponent c,String msg){
		
		Graphics2D g2 = (Graphics2D) g;

		Font font = c.getFont().deriveFont(fontSize); 
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();

		int height = fm.getHeight();
		// The tag is the text width plus one gap on each side. At scale 1, a 12-pixel glyph gives
		// 12 + 4*2 = 20 pixels.
		int width = fm.stringWidth(msg) + gap * 2;
		// The tag is right-aligned against the component's current width.
		int x = c.getWidth() - width;
		
		g2.setColor(rightTopBgC);
		g2.fillRect(x, 0, width, height);
		g2.setColor(rightTopFontC);
		// The baseline sits at y equal to the font's point size, inside a box that is one
		// font-metrics line tall.
		g2.drawString(msg, x + gap, font.getSize());
	}
	
	private void doPaintForRest(Graphics g,JComponent c,String msg){
	
		Graphics2D g2 = (Graphics2D) g;

		Font font = c.getFont().deriveFont(fontSize); 
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();

		int height = fm.getHeight();
		int width = fm.stringWidth(msg) + gap * 2;
		
		g2.setColor(leftTopBgC);
		// The tag is anchored at the origin, so it starts in the top-left corner regardless of
		// insets.
		g2.fillRect(0, 0, width, height);
		g2.setColor(leftTopFontC);
		g2.drawString(msg, gap, font.getSize());
	}
}
