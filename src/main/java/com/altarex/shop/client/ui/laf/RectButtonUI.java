/*
 * Draws a Swing button as a flat filled rectangle whose fill and text colour follow the button
 * model's rollover and pressed states, then lets BasicButtonUI draw the text and icon on top. The
 * setters only store values in fields. The colours are read on every paint, but the gap and icon
 * are read only in installUI, so they must be set before this UI is installed on a button.
 */
package com.altarex.shop.client.ui.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A flat rectangular button: filled with the normal colour, the rollover colour under the mouse,
 * text in the normal, rollover or pressed colour, with the given gaps around the text and icon.
 */
public class RectButtonUI extends BasicButtonUI {

	private Color normalBgColor = Color.LIGHT_GRAY;
	private Color rolloverBgColor = Color.GRAY;
	private Color normalTextColor = Color.BLACK;
	private Color rolloverTextColor = Color.BLACK;
	private Color pressedTextColor = Color.BLACK;
	private Insets borderGap = new Insets(4, 10, 4, 10);
	private Icon icon;

	public void setBorderGap(int top, int left, int bottom, int right) {
		borderGap = new Insets(top, left, bottom, right);
	}

	public void setNormalBgColor(Color color) {
		normalBgColor = color;
	}

	public void setRolloverBgColor(Color color) {
		rolloverBgColor = color;
	}

	public void setTextFontColor(Color normal, Color rollover, Color pressed) {
		normalTextColor = normal;
		rolloverTextColor = rollover;
		pressedTextColor = pressed;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton btn = (AbstractButton) c;
		btn.setOpaque(false);
		btn.setContentAreaFilled(false);
		btn.setFocusPainted(false);
		btn.setRolloverEnabled(true);
		// The border is built once from borderGap, so a later setBorderGap call does not change a
		// button that is already installed.
		btn.setBorder(new EmptyBorder(borderGap));
		if (icon != null) {
			btn.setIcon(icon);
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton btn = (AbstractButton) c;
		ButtonModel model = btn.getModel();
		// A pressed button also takes the rollover fill, while the text colour below checks
		// pressed first, so pressing changes only the text colour.
		g.setColor(model.isRollover() || model.isPressed() ? rolloverBgColor : normalBgColor);
		// The whole bounds are filled here, because installUI turned off opacity and content-area
		// filling.
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
		btn.setForeground(model.isPressed() ? pressedTextColor : model.isRollover() ? rolloverTextColor : normalTextColor);
		super.paint(g, c);
	}
}
