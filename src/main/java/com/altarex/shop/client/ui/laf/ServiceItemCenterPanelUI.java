/*
 * Paints the middle piece of a panel as a fill with side lines only. The rounded ends are pushed
 * outside the component so that it can join seamlessly to the pieces drawn above and below it.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class ServiceItemCenterPanelUI extends PanelUI {
	private Color bgColor = Color.decode("#F6F6F6");
	private Color bgLine = Color.decode("#E5E5E5");
	/**
	 * A plain int cast truncates here, unlike the Math.ceil used elsewhere. At a factor of 1.5 the
	 * curve is 4, not 5.
	 */
	private int curve = (int)(3 * NazcaLAFTool.getScaleFact());
	
	public void installUI(JComponent c) {
		c.setOpaque(false);
	}
	
	public void paint(Graphics g, JComponent c) {
		int width = c.getWidth() - 2;
		int height = c.getHeight() - 1;
		
		Graphics2D g2 = (Graphics2D) g.create();
		
		g2.setColor(bgColor);
	
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		
		// The fill starts 80 px above the component, so its top corners are clipped. The height of
		// height+81 makes the fill reach the component's last row.
		g2.fillRoundRect(0, -80, width, height + 81, curve, curve);
        g2.setColor(bgLine);
        // Only the left and right edges get a line, at x 0 and x width. The top and bottom are
        // left open to meet the neighbouring pieces.
        g2.drawLine(0, -80, 0, height + 80);
        g2.drawLine(width, -80, width, height + 80);
        
        g2.setRenderingHints(rh);
        g2.dispose();
	}
}
