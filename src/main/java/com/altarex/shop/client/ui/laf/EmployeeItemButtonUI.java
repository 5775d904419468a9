/*
 * Paints an employee entry as a rounded pill with a small dot at its left end, then lets the basic
 * painter draw the text through the overridden paintText. setSelected switches the background and
 * text colours and stores the employee colour: a selected entry is filled with that colour and
 * gets a white dot plus a white font icon near the right edge, while an unselected one is only
 * outlined in the normal background colour with the dot in the employee colour. installUI sets
 * insets that leave room for the dot on the left and the icon on the right.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class EmployeeItemButtonUI extends BasicButtonUI {
	
	private Color textNormalColor = Color.decode("#747474");
	private Color textSelectedColor = Color.WHITE;
	/**
	 * textColor and bgColor hold the current state's colours and change only through setSelected
	 * and installUI.
	 */
	private Color textColor = textNormalColor;
	private Color normalBg = Color.decode("#ECECEC");
	private Color selectedBg = Color.decode("#53A7EB");
	private Color bgColor = normalBg;
	
	private boolean isSelected = false;

	private final static int x = 0;
	private final static int y = 0;
	private final static int roundWidth = (int)Math.ceil(30 * NazcaLAFTool.getScaleFact());
	private final static int roundHeight = (int)Math.ceil(30 * NazcaLAFTool.getScaleFact());
	private final static int topGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private final static int bottomGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private final static int leftGap = (int)Math.ceil(15 *  NazcaLAFTool.getScaleFact());
	private final static int rightGap = (int)Math.ceil(20 *  NazcaLAFTool.getScaleFact());
	private final static int rightIconGap = (int)Math.ceil(10 *  NazcaLAFTool.getScaleFact());
	private static final Color okIconC = Color.WHITE;
	private static NFontIcon okIcon = new NFontIcon("ION_ICONS", '\uf122', EmployeeItemButtonUI.okIconC);
	private Color employeeColor = null;
	/**
	 * Unlike the gaps and corner sizes, the dot radius is not scaled.
	 */
	private static final int circleR = 5;

	/**
	 * A null employee colour falls back to the state's background colour, so a selected pill is
	 * then filled with the selected background and an unselected dot is drawn in the normal
	 * background.
	 */
	public void setSelected(boolean isSelected, Color employeeColor) {
		this.isSelected = isSelected;
		this.employeeColor = employeeColor;
		if (isSelected) {
			this.bgColor = this.selectedBg;
			this.textColor = this.textSelectedColor;
		} else {
			this.bgColor = this.normalBg;
			this.textColor = this.textNormalColor;
		}
		if (employeeColor == null)  {
			this.employeeColor = bgColor;
		}
	}


	@Override
	public void paint(Graphics g, JComponent c) {
		// The foreground is reset on every paint because paintText reads it to colour the text.
		c.setForeground(textColor);
        // Drawing goes to a copy so the stroke and colours set here do not leak; the copy is
        // disposed before super.paint uses the original Graphics.
        Graphics2D g2d = (Graphics2D) ((Graphics2D) g).create();
        Stroke stroke = new BasicStroke(1);
        g2d.setStroke(stroke);
        g2d.setColor(bgColor);
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
        int width = c.getSize().width;
        int height = c.getSize().height;
        if (isSelected) {
        	g2d.setColor(employeeColor);
        	// At scale 1 and width 200 the pill runs from x 15 with width 184, ending one pixel
        	// inside the right edge, and is 10 pixels shorter than the component.
        	g2d.fillRoundRect(x + leftGap, y + topGap, width - leftGap - 1, height - topGap - bottomGap, roundWidth, roundHeight);
            // At scale 1 the icon's left edge is width - 20 - 10 + 10 = width - 20, centred
            // vertically.
            okIcon.paintIcon(c, g, width - rightGap - rightIconGap + 10, (height - okIcon.getIconHeight())/2);
            g2d.setColor(okIconC);
        	// The dot is centred on the pill's left rounded end; at scale 1 its centre is 15 + 15
        	// = 30, so it spans 25 to 35.
        	g2d.fillOval(x + leftGap + roundWidth / 2 - circleR, height / 2 - circleR, 2 * circleR, 2 * circleR);
        } else {
        	// The outline uses bgColor set before the branch, shifted one pixel up from the filled
        	// version.
        	g2d.drawRoundRect(x + leftGap, y + topGap - 1, width - leftGap - 1, height - topGap - bottomGap, roundWidth, roundHeight);
        	g2d.setColor(employeeColor);
        	g2d.fillOval(x + leftGap + roundWidth / 2 - circleR, height / 2 - circleR, 2 * circleR, 2 * circleR);
        }
        
        g2d.setRenderingHints(rh);
        g2d.dispose();
        super.paint(g, c);
	}
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JButton btn = (JButton)c; 
		if (isSelected) {
			textColor = textSelectedColor;
		} else {
			textColor = textNormalColor;
		}
		btn.setForeground(textColor);
        // The doubled left inset keeps the text layout clear of the pill's start and the dot, and
        // the right inset clears the icon.
        btn.setBorder(new EmptyBorder(topGap, leftGap * 2, bottomGap, rightGap + rightIconGap));
	}

	@Override
	protected void paintText(
			Graphics g, 
			AbstractButton b,
			Rectangle textRect,
			String text
	) {
		Font f = b.getFont();
		g.setFont(f);
		g.setColor(b.getForeground());
		// Text starts 10 pixels right of the dot's centre whatever textRect says, and its vertical
		// position comes from the default font's height, not from the button's own font.
		GraphicsTool.drawString(
				b, 
				g, 
				text,
				x + leftGap + roundWidth / 2 + 10,
				(int)(b.getSize().height / 2 - GraphicsTool.calFontHeight(NazcaLAFTool.getDefaultFont()) / 2.0 + topGap + bottomGap)
		);
	}
}
