/*
 * Paints the bottom strip of an item as a light panel with rounded lower corners, a square top
 * edge and a thin outline. paint draws on a copy of the Graphics and extends one round rectangle
 * 80 pixels beyond the top, so only its lower corners fall inside the component. installUI makes
 * the panel non-opaque so the area outside those corners is not filled.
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

public class ServiceItemBottomPanelUI extends PanelUI{
    
    private Color bgColor = Color.decode("#F6F6F6");
    private Color bgLine = Color.decode("#E5E5E5");
    
    /**
     * Corner arc scaled by the look-and-feel factor and rounded up; 6 at a factor of 1.5 gives 9.
     */
    private int curve = (int)Math.ceil(6f*NazcaLAFTool.getScaleFact());
    
    /**安装UI
     * @param c JComponent
     */ 
    @Override
    public void installUI(JComponent c) {
        c.setOpaque(false);
    }
    
    
    @Override
    public void paint(Graphics g, JComponent c) {
        int width = c.getWidth()-2;
        // Width loses two pixels and height one, so the outline's right and bottom edges stay
        // inside the component.
        int height = c.getHeight()-1;
        
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setColor(bgColor);
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
        // starts above the component so only the bottom corners appear rounded
        g2.fillRoundRect(0, -80, width, height+80, curve, curve);
        
        g2.setColor(bgLine);
        g2.drawRoundRect(0, -80, width, height+80, curve, curve);
        
        g2.setRenderingHints(rh);
        g2.dispose();
    }
}
