/*
 * Paints a button as a rounded rectangle filled with bgColor, the theme default until setBgColor
 * changes it, inside a one-pixel light grey border, then has the basic painter draw the text in
 * white. Corner radius and padding scale with the look-and-feel scale factor.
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

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class MemberButtonUI extends BasicButtonUI {

    private Color fontC = Color.WHITE;
    private Color bgColor = NLAFTheme.THEME_COLOR_DEFAULT;
    private Color borderColor = Color.decode("#e7e7e7");
    
    private final static int x = 0;
    private final static int y = 0;
    private final static int roundWidth = (int)Math.ceil(8 * NazcaLAFTool.getScaleFact());
    private final static int roundHeight = (int)Math.ceil(8 * NazcaLAFTool.getScaleFact());
    private final static int topGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
    private final static int bottomGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
    private final static int leftGap = (int)Math.ceil(15 *  NazcaLAFTool.getScaleFact());
    private final static int rightGap = (int)Math.ceil(15 *  NazcaLAFTool.getScaleFact());
    
    
	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}


	@Override
	public void paint(Graphics g, JComponent c) {
        c.setForeground(fontC);
        // Shapes go to a copy that is disposed before super.paint draws the text on the original
        // Graphics.
        Graphics2D g2d = (Graphics2D) ((Graphics2D) g).create();
        g2d.setColor(bgColor);
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
        int width = c.getSize().width;
        int height = c.getSize().height;
        // The fill is inset one pixel on each side so the border drawn next sits around it; for
        // width 80 the fill covers 1 to 78 and the border runs from 0 to 79.
        g2d.fillRoundRect(x + 1, x + 1, width - 2, height - 2, roundWidth, roundWidth);
        Stroke stroke = new BasicStroke(1);
        g2d.setStroke(stroke);
        g2d.setColor(borderColor);
        g2d.drawRoundRect(x, x, width - 1, height - 1, roundWidth, roundWidth);

        g2d.setRenderingHints(rh);
        g2d.dispose();
        super.paint(g, c);
	}

	@Override
	public void installUI(JComponent c) {
        // The padding is set before super.installUI, which installs a default border only where
        // the current one is null or a UIResource, so this plain EmptyBorder is kept.
        c.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
		super.installUI(c);
	}
}
