/*
 * A label that paints only a grey dashed line along its bottom edge. paint is overridden without
 * calling super.paint, so any text or icon set on it is not drawn. The dash and gap lengths are
 * multiplied by NazcaLAFTool.getScaleFact().
 */
package com.altarex.shop.client.ui.settlement;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JLabel;

public class DottedLineLable extends JLabel {
    private Color dottedLineColor = Color.decode("#B0B0B0");
    private float capWidth = 4.0f * NazcaLAFTool.getScaleFact();
    private float capHeight = 2.0f * NazcaLAFTool.getScaleFact();
    @Override
    public void paint(Graphics g){
        Graphics2D g2 = (Graphics2D)g.create();
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
        g2.setColor(dottedLineColor);
        Stroke dashedLine = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,  1f,  new float[] {capWidth,capHeight}, 0);
        g2.setStroke(dashedLine);
        // The 2-pixel stroke is centered on y = getHeight(), so only about its upper half falls
        // inside the component.
        g2.drawLine(0, getHeight(), getWidth(), getHeight());
        g2.setRenderingHints(rh);
        g2.dispose();
    }


}
