/*
 * Toggle-button UI that draws the label over a transparent background and picks the text colour
 * from the selection state. While selected, it adds a 2px bar along the bottom edge after the base
 * painting. createUI returns a new instance for each component.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.PayUIUtil;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * A tab-like toggle: plain text, pink and underlined while selected.
 */
public class UnderlineToggleButtonUI extends BasicToggleButtonUI {

	public static ButtonUI createUI(JComponent c) {
		return new UnderlineToggleButtonUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton btn = (AbstractButton) c;
		btn.setOpaque(false);
		btn.setContentAreaFilled(false);
		btn.setFocusPainted(false);
		// The 6px bottom inset leaves room for the 2px underline below the text.
		btn.setBorder(new EmptyBorder(4, 8, 6, 8));
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton btn = (AbstractButton) c;
		boolean selected = btn.getModel().isSelected();
		btn.setForeground(selected ? PayUIUtil.PINK_COLOR : PayUIUtil.GARY_COLOR);
		super.paint(g, c);
		if (selected) {
			g.setColor(PayUIUtil.PINK_COLOR);
			// This is drawn after super.paint so the bar lies over anything the base UI painted.
			g.fillRect(0, c.getHeight() - 2, c.getWidth(), 2);
		}
	}
}
