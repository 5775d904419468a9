/*
 * Paints the bottom piece of a panel as a filled shape with a one-pixel outline, and leaves the
 * component non-opaque so that whatever lies behind shows past its rounded corners.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class ServiceItemBottomPanelUI extends PanelUI {
	private Color bgColor = Color.decode("#F6F6F6");
	private Color bgLine = Color.decode("#E5E5E5");
	private int curve = 8;
	
	public void installUI(JComponent c) {
		c.setOpaque(false);
	}
	
	public void paint(Graphics g, JComponent c) {
		int width = c.getWidth() - 2;
		int height = c.getHeight() - 1;
		
		Graphics2D g2 = (Graphics2D) g.create();
		
		g2.setColor(bgColor);

		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		
		// The shape starts 80 px above the component and is 80 px taller, so its top corners are
		// clipped away and only the lower corners show as rounded. With a 40 px high panel, height
		// is 39 and the shape runs from y -80 to 39.
		g2.fillRoundRect(0, -80, width, height + 80, curve, curve);
        g2.setColor(bgLine);
        g2.drawRoundRect(0, -80, width, height + 80, curve, curve);
        
        g2.setRenderingHints(rh);
        g2.dispose();
	}
}
