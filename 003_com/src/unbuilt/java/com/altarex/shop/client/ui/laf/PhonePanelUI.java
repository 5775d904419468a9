/*
 * Paints a panel as a flat rounded-corner frame with a small centered pill near its top edge.
 * paint draws on a copy of the Graphics: it builds a closed outline of four straight edges joined
 * by curved corners, fills it with the background color, strokes it with a 2-pixel line, and then
 * fills the pill. installUI makes the panel non-opaque so nothing is painted outside the rounded
 * outline.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class PhonePanelUI extends PanelUI{
    
    
    private static final Color  phoneLineColor  = Color.decode("#C3CED9");
    private static final Color  phoneBgColor    = Color.decode("#FAFAFA");
    private float       scale = NazcaLAFTool.getScaleFact();
    
    
    /**
     * Corner size in pixels; it is also the distance between the top edge and the pill.
     */
    private final static int        roundSideWidth  = 20; 
    private final static int        centerWidth     = 50;
    private final static int        centerHeight    = 10;
    
    private final static int        top             = 50;
    
    
    @Override
    public void paint(Graphics g, JComponent c) {
        
        // Two pixels come off each dimension to leave room for the 2-pixel stroke at the right and
        // bottom; e.g. a 100x200 panel gives an outline from (0,0) to (98,198).
        int width   = c.getWidth()- 2;
        int height  = c.getHeight()- 2;
        
        // Working on a copy keeps the stroke and color changes out of the caller's Graphics; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
        
        GeneralPath gp = new GeneralPath();
        gp.moveTo(0, roundSideWidth);
        // Each corner is a cubic curve whose first control point equals its start and whose second
        // sits on the rectangle's corner, so the edge bends toward that corner.
        gp.curveTo(0, roundSideWidth, 0, 0, roundSideWidth, 0);
        gp.lineTo(width - roundSideWidth, 0);
        gp.curveTo(width - roundSideWidth, 0, width, 0, width, roundSideWidth);
        gp.lineTo(width, height - roundSideWidth);
        gp.curveTo(width, height - roundSideWidth, width, height, width - roundSideWidth, height);
        gp.lineTo(roundSideWidth, height);
        gp.curveTo(roundSideWidth, height, 0, height, 0, height - roundSideWidth);
        gp.lineTo(0, roundSideWidth);
        gp.closePath();
        
        g2.setColor(phoneBgColor);
        g2.fill(gp);
        
        g2.setColor(phoneLineColor);
        BasicStroke lingBs = new BasicStroke(2f);
        g2.setStroke(lingBs);
        g2.draw(gp);
        
        g2.setColor(phoneLineColor);
        // The pill is centered horizontally: for a width of 98 it starts at (98 - 50) / 2 = 24.
        g2.fillRoundRect((width - centerWidth) / 2, roundSideWidth, centerWidth, centerHeight, 10, 10);
        
        g2.setRenderingHints(rh);
        g2.dispose();
    }
    
    
    /**安装UI
     * @param c JComponent
     */ 
    @Override
    public void installUI(JComponent c) {
        // With the component non-opaque, ComponentUI.update does not fill the whole rectangle with
        // the background before paint, so the area outside the rounded corners stays see-through.
        c.setOpaque(false);
    }
    
    
}
