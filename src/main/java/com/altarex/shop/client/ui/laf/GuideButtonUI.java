package com.altarex.shop.client.ui.laf;

import java.awt.Cursor;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Draws the guide page's back and next buttons as their icon alone, without background, border or
 * focus mark, with a hand cursor.
 */
public class GuideButtonUI extends BasicButtonUI {

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton) c;
		b.setOpaque(false);
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		b.setFocusPainted(false);
		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
