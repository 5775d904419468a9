/*
 * Paints a panel as a light box with a two-pixel border, a theme-colored strip along the top and a
 * dashed line over the strip's lower edge. All drawing is done on a copy of the Graphics that is
 * disposed at the end.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class ConsignProductConsumeRecordPanelUI extends PanelUI{

	private int topLineHeight = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
	private int topGearHeight = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());
	private Color bgColor = Color.decode("#F6F6F6");
	private Color topBgColor = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color bgLine = Color.decode("#E5E5E5");
	private float capWidth = 5.0f * NazcaLAFTool.getScaleFact();
	private float capHeight = 5.0f * NazcaLAFTool.getScaleFact();
	
    @Override
    public void installUI( JComponent c ) {
    	// Only marks the component opaque; paint fills the whole box itself.
    	c.setOpaque(true);
    }
    
	@Override
	public void paint( Graphics g, JComponent c ) {
		c.getInsets();
		// The outline path is two pixels narrower and one pixel shorter than the component, so the
		// centered border stroke lands nearer the right and bottom edges.
		int width = c.getWidth() - 2;
		int height = c.getHeight() - 1;
		Graphics2D g2 = (Graphics2D)g.create();
		final RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		
        GeneralPath gp = new GeneralPath();
        gp.moveTo(0, 0);
        gp.lineTo(width, 0);
        gp.lineTo(width, height);
        gp.lineTo(0, height);
        gp.lineTo(0, 0);
        gp.closePath();
        
        g2.setColor(bgColor);
        g2.fill(gp);
        
        g2.setColor(bgLine);
        BasicStroke lingBs = new BasicStroke(2f);
        g2.setStroke(lingBs);
        g2.draw(gp);
        
        g2.setColor(topBgColor);
        // The strip uses the full component width, not the narrowed box width.
        g2.fillRect(0, 0, c.getWidth(), topLineHeight);
        
        // The dash pattern alternates capWidth drawn and capHeight skipped, which is 5 and 5
        // pixels at scale 1.
        Stroke dashed = new BasicStroke(topGearHeight,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,1,new float[]{capWidth,capHeight},0);
        g2.setStroke(dashed);
        // The stroke is centered on y = topLineHeight, so at scale 1 its 2-pixel thickness covers
        // y 1 to 3 and the dashes stick out one pixel below the strip.
        g2.drawLine(0, (0 + topLineHeight), c.getWidth(), topLineHeight);
        
        g2.setRenderingHints(rh);
        g2.dispose();
	}
    
}
