/*
 * A toggle button UI with a flat look. paint resets the normal text colour and a one-pixel border
 * before each paint. When BasicToggleButtonUI calls paintButtonPressed for a pressed or selected
 * button, that method switches the text and border colours and fills the whole button.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class ToggleButtonNormalUI extends BasicToggleButtonUI {
	private static final Color normalFontC = Color.decode("#858585");
	private static final Color selectedFontC = Color.decode("#030605");
	private static final Color normalBorderC = Color.decode("#6A6A6A");
	private static final Color selectedBorderC = Color.decode("#486758");
	private static final Color selectedBgC = Color.decode("#4EA87C");
	
	/**
	 * The scaled font size is rounded up. At a factor of 1.5, 14 becomes 21.
	 */
	private static final float fontSize = (float)Math.ceil(14 * NazcaLAFTool.getScaleFact());
		
	public void installUI(JComponent c) {
		super.installUI(c);
		
		// The UI is made non-opaque so Swing does not fill a background. The only fill is the one
		// drawn in paintButtonPressed.
		c.setOpaque(false);
		c.setForeground(normalFontC);
		c.setFont(c.getFont().deriveFont(fontSize));
	}
	
	
	/**
	 * BasicToggleButtonUI calls this before drawing the text. That is why the text colour set here
	 * applies to the text painted in the same pass.
	 */
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		b.setForeground(selectedFontC);
		b.setBorder(new LineBorder(selectedBorderC,1));
		g.setColor(selectedBgC);
		
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
	}
	
	/**
	 * The normal colours are restored on every paint. paintButtonPressed then overrides them only
	 * for that pass when the button is pressed or selected.
	 */
	public void paint(final Graphics g, final JComponent c) {
		c.setForeground(normalFontC);
		c.setBorder(new LineBorder(normalBorderC,1));
		super.paint(g, c);
	}
}
