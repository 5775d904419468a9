/*
 * Skins a JButton as a full-width, fixed-height, light-blue rounded bar with a font icon ahead of
 * its label. installUI sets the icon, the colors and a hand cursor. paint applies the icon size
 * and color again on every pass, fills the bar in a color chosen from the rollover and enabled
 * state, and then lets BasicButtonUI draw the icon and text on top.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class AddServerItemButtonUI extends BasicButtonUI {
	/**
	 * A single static icon is shared by every button using this UI, so a size or color set on it
	 * applies to all of them.
	 */
	private static NFontIcon addBtnIcon = new NFontIcon("ION_ICONS",'\uf217', Color.WHITE, (int)Math.ceil(12f*NazcaLAFTool.getScaleFact()));
	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}
	/**
	 * The bar always uses this fixed height, so the part of a taller button below it stays
	 * unpainted.
	 */
	public static final int addBtnPerHeight = (int) Math.ceil(32 * NazcaLAFTool.getScaleFact());
	/**
	 * Zero at any scale, so the bar spans the full button width.
	 */
	public static final int startX = (int) Math.ceil(0 * NazcaLAFTool.getScaleFact());
	public static final int roundWidth = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());
	
	private Color normalBgColor = Color.decode("#DCEFFD");
	private Color rolloverBgColor = Color.decode("#98c8ec");
	private Color disableColor = NLAFTheme.BG_DISABLED_COLOR;	
	private Color defaultColor = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color textDisableColor = NLAFTheme.FONT_DISABLED_COLOR;

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JButton btn = (JButton) c;
		
		btn.setOpaque(false);
		btn.setIcon(addBtnIcon);
		addBtnIcon.setSize((int) Math.ceil(12f*NazcaLAFTool.getScaleFact()));
		addBtnIcon.setColor(defaultColor);
		btn.setForeground(defaultColor);
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		JButton b = (JButton) c;
		addBtnIcon.setSize((int) Math.ceil(12 * NazcaLAFTool.getScaleFact()));
		addBtnIcon.setColor(defaultColor);b.setForeground(defaultColor);
		
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		int width = c.getSize().width;
		ButtonModel bm = b.getModel();
		// Rollover is tested first, so a hovered button shows the hover color whether or not it is
		// enabled.
		if(bm.isRollover()) {
			g2d.setColor(rolloverBgColor);
		} else if(!bm.isEnabled()) {
			g2d.setColor(disableColor);
		} else if(!bm.isEnabled()) {
			g2d.setColor(textDisableColor);
		} else {
			g2d.setColor(normalBgColor);
		}
		g2d.fillRoundRect(startX, 0, width-startX*2, addBtnPerHeight, roundWidth, roundWidth);
		
		g2d.setRenderingHints(rh);
		// Called after the fill and after the hints are restored, so the icon and text are drawn
		// over the bar with the original hints.
		super.paint(g, c);
	}
}
