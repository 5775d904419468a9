/*
 * Paints a label over a pill-shaped background in a set color, then draws the text with
 * BasicLabelUI. The pill is sized to the label's preferred width but never wider than the label
 * itself. Colors come from the constructor or the setters, and the text color is applied only in
 * installUI.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicLabelUI;

public class CustomLabelUI extends BasicLabelUI{

	private Color labelBackGround = null;
	private Color labelText = null;
	private final static int LEFT_LINE_WIDTH = 2;
    private final static int RIGHT_TRIANGLE_WIDTH = 3;
    private final static int RIGHT_LINE_WIDTH = 2;
	
	
	public CustomLabelUI() {
	}
	
	/**
	 * @param text
	 * @param backGroud
	 */
	public CustomLabelUI( Color text, Color backGroud ) {
		setLabelBackGround(backGroud);
		setLabelText(text);
	}
	
	@Override
	public void installUI( JComponent c ) {
		super.installUI(c);
		c.setBorder(new EmptyBorder(2, 11, 2, 15));
		Font f = NazcaLAFTool.getDefaultFont();
		c.setFont(f.deriveFont(f.getSize2D() - 2));
		// labelText is read only here, so changing it later has no effect until the UI is
		// installed again.
		c.setForeground(labelText);
	}

	/**
	 * @param labelColorStr the labelColor to set
	 */
	public void setLabelBackGround( Color labelColorStr ) {
		this.labelBackGround = labelColorStr;
	}
	
	@Override
	public void paint( Graphics g, JComponent c ) {
		JLabel lb = (JLabel) c;
		Insets insets = lb.getInsets();
		
		int width = lb.getPreferredSize().width;
		int sizeW = lb.getSize().width;
		if(width > sizeW) {
			width = sizeW;
		}
	    // With a preferred width of 80 and an actual width of 60, width becomes 60 and then 56.
	    width = width - 2 * LEFT_LINE_WIDTH;
	    int height = lb.getHeight() - insets.top - insets.bottom;
		
		Color normalColor = labelBackGround;
		Graphics2D g2 = (Graphics2D) g.create();
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2);
		
        g2.setColor(normalColor);
        // Using the height for both arc sizes rounds the ends fully; the pill starts at x 0 and
        // sits between the top and bottom insets.
        g2.fillRoundRect(0,insets.top, width, height, height, height);
		
        g2.setRenderingHints(rh);
        g2.dispose();
		super.paint(g, c);
	}

	public Color getLabelText() {
		return labelText;
	}

	public void setLabelText(Color labelText) {
		this.labelText = labelText;
	}
}
