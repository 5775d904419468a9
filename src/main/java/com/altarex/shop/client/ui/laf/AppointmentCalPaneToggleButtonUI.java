/*
 * Paints a JToggleButton as a rounded pill whose colors follow its selection: a blue fill with
 * white text when selected, and a light-blue fill with blue text otherwise. installUI sets the
 * first text color and the padding border. paint reads the selection again on every pass, so a
 * toggle shows on the next repaint.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class AppointmentCalPaneToggleButtonUI extends BasicToggleButtonUI {
	private Color textNormalColor = Color.decode("#4195db");
	private Color textSelectedColor = Color.WHITE;
	private Color normalBg = Color.decode("#dceffd");
	private Color selectedBg = Color.decode("#5facea");
	/**
	 * Truncating cast: 8 * 1.5 = 12, while 8 * 1.3 = 10.4 gives 10.
	 */
	private static final int roundW = (int) (8*NazcaLAFTool.getScaleFact());
	private static final int topGap = (int) (5*NazcaLAFTool.getScaleFact());
	private static final int leftGap = (int) (12*NazcaLAFTool.getScaleFact());
	private static final int bottomGap = (int) (5*NazcaLAFTool.getScaleFact());
	private static final int rightGap = (int) (12*NazcaLAFTool.getScaleFact());
	
	@Override
	public void paint(Graphics g, JComponent c) {
		int width = c.getSize().width;
		int height = c.getSize().height;
		
		Graphics2D g2d = (Graphics2D) g.create();
		RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		JToggleButton btn = (JToggleButton) c;
		// The foreground is chosen here, before super.paint draws the text, so the text color
		// matches the selection state being painted.
		if(btn.isSelected()) {
			btn.setForeground(textSelectedColor);
			g2d.setColor(selectedBg);
		} else {
			btn.setForeground(textNormalColor);
			g2d.setColor(normalBg);
		}
		
		g2d.fillRoundRect(0, 0, width, height, roundW, roundW);
		
		g2d.setRenderingHints(org);
		g2d.dispose();
		super.paint(g, c);
	}
	
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JToggleButton btn = (JToggleButton) c;
		if(btn.isSelected()) {
			btn.setForeground(textSelectedColor);
		} else {
			btn.setForeground(textNormalColor);
		}
		// The empty border is the only source of padding around the text inside the pill.
		btn.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
	}
}
