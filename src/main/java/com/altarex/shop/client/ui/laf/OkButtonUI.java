/*
 * Paints a button with one of two font icons, green for the ok variant and red for the clear
 * variant, chosen by the constructor flag, plus a one-pixel border in the same color made partly
 * transparent. Every paint resets the icon colors, sets the icon and border, and then hands off to
 * the standard button painting.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class OkButtonUI extends BasicButtonUI {
	private static final Color okIconC = Color.decode("#51BF88");
	/**
	 * The icon color at alpha 112 out of 255, about 44 percent opacity.
	 */
	private static final Color okBorderC = new Color(okIconC.getRed(), okIconC.getGreen(), okIconC.getBlue(), 112);
	
	private static final Color clearIconC = Color.decode("#e8655f");
	private static final Color clearBorderC = new Color(clearIconC.getRed(), clearIconC.getGreen(), clearIconC.getBlue(), 112);
	
	/**
	 * These icons are static and shared by every button using this UI, so their colors are set
	 * again in installUI and before each paint.
	 */
	private static NFontIcon okIcon = new NFontIcon("ION_ICONS", '\uf122', okIconC);
	private static NFontIcon clearIcon = new NFontIcon("ION_ICONS", '\uf12a', clearIconC);
	private boolean isOkBtn = true;
	
	public OkButtonUI(boolean isOkBtn) {
		this.isOkBtn = isOkBtn;
	}
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		okIcon.setColor(okIconC);
		clearIcon.setColor(clearIconC);
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		JButton btn = (JButton) c;
		btn.setOpaque(false);
		
		okIcon.setColor(okIconC);
		clearIcon.setColor(clearIconC);
		
		if(isOkBtn) {
			btn.setIcon(okIcon);
			btn.setBorder(new LineBorder(okBorderC, 1));
		} else {
			btn.setIcon(clearIcon);
			btn.setBorder(new LineBorder(clearBorderC, 1));
		}
		
		super.paint(g, c);
	}
}
