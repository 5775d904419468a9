/*
 * Paints a solid rounded rectangle in one color across the whole border area and reserves a
 * one-pixel inset on every side. paintBorder fills and then outlines the same shape in lineC with
 * an 8-pixel corner arc, then restores the rendering hints it changed. getBorderInsets hands out a
 * copy of the insets. main shows the border on an empty panel.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.AbstractBorder;

public class TemplateRoundCornerBorder extends AbstractBorder{
    
    private  Color   lineC   = Color.decode("#000000");
    private  int     round   = 8;
    private  Insets  outterIns = new Insets(1,1,1,1);
    
    /**
     * The given color is used for both the fill and the outline.
     */
    public TemplateRoundCornerBorder(Color lineColor) {
    	this.lineC   = lineColor;
    }
    
    public TemplateRoundCornerBorder() {
        
    }
    
    /**
     * @param c Component
     * @param g Graphics
     * @param x int
     * @param y int
     * @param width int
     * @param height int
     * @see javax.swing.border.Border#paintBorder(Component, Graphics, int, int, int, int)
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        RenderingHints orgHints = GraphicsTool.setQuanlifiedGraphics(g2d);
        // draw bg
        g2d.setColor(lineC);
        // The fill uses the same width - 1 and height - 1 as the outline so both cover one shape;
        // the outline, which covers one pixel past its size, then ends on the last column and row.
        g2d.fillRoundRect(x, y, width-1, height-1, round, round); 
        g2d.setStroke(new BasicStroke(1));
        // draw border line
        g2d.setColor(lineC);
        g2d.drawRoundRect(x, y, width-1, height-1, round, round);
        
        g2d.setRenderingHints(orgHints);
    }

    /**
     * @param c Component
     * @return Insets
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    @Override
    public Insets getBorderInsets(Component c) {
        // A clone, so callers that change the returned Insets do not alter this border's one-pixel
        // reservation.
        return (Insets)outterIns.clone();
    }

    /**
     * @return boolean
     * @see javax.swing.border.Border#isBorderOpaque()
     */
    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    
    
	/**
	 * Preview only: a 1000x800 window whose content panel uses this border in its default color.
	 */
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setSize(1000, 800);
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JPanel p = new JPanel();
		p.setBorder(new TemplateRoundCornerBorder());
		jf.add(p);
		jf.setVisible(true);
	}
}
