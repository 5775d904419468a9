/*
 * Paints a panel as a filled, outlined rounded rectangle with a small triangular pointer rising
 * from its top edge. The body starts `top` pixels down, so the pointer's tip reaches y=0. The
 * outline is drawn as one path: the top-left corner, the pointer, then the remaining corners
 * clockwise. The corner size is multiplied by the look-and-feel scale factor once, in the
 * constructor.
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

public class EmployeeScalePanelUI extends PanelUI {
    /**
     * Corner size after scaling; the cast truncates, so 6 at scale 1.5 gives 9.
     */
    private int roundSideWidth;

    private Color bgColor;

    private Color lineColor;

    /**
     * Height of the band above the body that holds the pointer; `left` is the x where the pointer
     * begins.
     */
    private int top = 5;

    private int left = 20;

    public EmployeeScalePanelUI(int roundSideWidth, Color bgColor, Color lineColor) {
        this.roundSideWidth = (int) (roundSideWidth * NazcaLAFTool.getScaleFact());
        this.bgColor = bgColor;
        this.lineColor = lineColor;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // One less than the size so the right and bottom strokes fall inside the component.
        int width = c.getWidth() - 1;
        int height = c.getHeight() - 1;
        // Works on a copy of the Graphics so the color and stroke changes don't leak to later
        // painting; it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
        GeneralPath gp = new GeneralPath();
        gp.moveTo(0, roundSideWidth + top);
        gp.curveTo(0, roundSideWidth + top, 0, top, roundSideWidth, top);
        // small pointer notch on the top edge
        gp.lineTo(left, top);
        // With a corner of 9, top 5 and left 20, the pointer goes from (20,5) up to (29,0) and
        // back down to (34.75,5).
        gp.lineTo(left + roundSideWidth, 0);
        gp.lineTo(left + top * 1.15 + roundSideWidth, top);

        gp.lineTo(width - roundSideWidth, top);
        gp.curveTo(width - roundSideWidth, top, width, top, width, roundSideWidth + top);

        gp.lineTo(width, height - roundSideWidth);
        gp.curveTo(width, height - roundSideWidth, width, height, width - roundSideWidth, height);

        gp.lineTo(roundSideWidth, height);
        gp.curveTo(roundSideWidth, height, 0, height, 0, height - roundSideWidth);

        gp.lineTo(0, roundSideWidth + top);
        gp.closePath();
        g2.setColor(bgColor);
        g2.fill(gp);
        g2.setColor(lineColor);
        BasicStroke lingBs = new BasicStroke(1f);
        g2.setStroke(lingBs);
        g2.draw(gp);
        g2.setRenderingHints(rh);
        g2.dispose();
    }

    /**
     * Skips the superclass install and only turns off opacity, so the parent shows around the
     * rounded shape and in the pointer band.
     */
    public void installUI(JComponent c) {
        c.setOpaque(false);
    }
}
