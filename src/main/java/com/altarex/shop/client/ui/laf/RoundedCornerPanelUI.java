/*
 * Gives a panel a white rounded-rectangle background and thin outline by installing a border that
 * does the drawing; the UI itself paints nothing. installUI puts any existing border outside the
 * new one in a CompoundBorder, then makes the panel non-opaque so the corners show what lies
 * behind. The optional Insets serve both as the gap between the component edge and the shape and
 * as the space the border reserves.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.PanelUI;

public class RoundedCornerPanelUI extends PanelUI{
    
    /**
     * Created in the constructor, so it exists before installUI attaches it.
     */
    private RoundedCornerPanelBorder border = null;
    
    public RoundedCornerPanelUI(Insets outter) {
        border = new RoundedCornerPanelBorder(outter);
    }
    
    public RoundedCornerPanelUI() {
        border = new RoundedCornerPanelBorder();
    }
    
    @Override
    public void installUI(JComponent c){
        super.installUI(c);
        
        Border b = c.getBorder();
        
        if(null != b) {
            // The existing border stays outermost and the rounded shape is painted inside the area
            // that border leaves.
            c.setBorder(new CompoundBorder(b, border));
        }else {
            c.setBorder(border);
        }
        
        c.setOpaque(false);
    }
    
    class RoundedCornerPanelBorder implements Border {
        
        private Color   lineC   = Color.decode("#d1d1d1");
        private Color   panelbg = Color.decode("#ffffff");
        /**
         * The corner arc scales with the look-and-feel factor and rounds up: a factor of 1.5 gives
         * ceil(9.0) = 9, and 1.25 gives ceil(7.5) = 8.
         */
        private int     round   = (int)Math.ceil(6f*NazcaLAFTool.getScaleFact());
        private Insets  outterIns = new Insets(0, 0, 0, 0);
        
        public RoundedCornerPanelBorder(Insets outter) {
            this.outterIns = outter;
        }
        
        public RoundedCornerPanelBorder() {
            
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
            g.setColor(panelbg);
            // The fill covers the area inside outterIns; with insets of 2 on each side and a
            // 100x50 area, it fills 96x46 starting at (x + 2, y + 2).
            g.fillRoundRect(x+outterIns.left, y+outterIns.top, width-outterIns.left-outterIns.right, height-outterIns.top-outterIns.bottom, round, round);
            
            // draw border line
            g.setColor(lineC);
            // The outline is one pixel smaller in each dimension than the fill because
            // drawRoundRect covers width + 1 by height + 1 pixels; this keeps its right and bottom
            // edges on the filled area.
            g.drawRoundRect(x+outterIns.left, y+outterIns.top, width-outterIns.left-outterIns.right-1, height-outterIns.top-outterIns.bottom-1, round, round);
            
            g2d.setRenderingHints(orgHints);
        }

        /**
         * @param c Component
         * @return Insets
         * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
         */
        @Override
        public Insets getBorderInsets(Component c) {
            // With the default zero insets the border takes no layout space and the shape fills
            // the whole component.
            return outterIns;
        }

        /**
         * @return boolean
         * @see javax.swing.border.Border#isBorderOpaque()
         */
        @Override
        public boolean isBorderOpaque() {
            return true;
        }
        
    }
}
