/*
 * Paints a borderless button as a white rectangle with its text right-aligned in gray and a
 * refresh icon just to the left of the text. createUI returns a new instance for each button,
 * while the icon is loaded once into a static field that all instances share. Each paint also sets
 * the cursor, a hand while the model reports rollover and the default otherwise.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NSVGIcon;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class NoBorderButtonUI extends BasicButtonUI {

	private Color textNormalColor = Color.decode("#9D9D9D");

	private static NSVGIcon img = Jk2cloudResourceUtil.readNSvgIcon("refresh.svg");

	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(null);
	}

	public static BasicButtonUI createUI(JComponent component) {
		return new NoBorderButtonUI();
	}

	public void paint(Graphics g, JComponent c) {
		JButton b = (JButton)c;
		Graphics2D g2d = (Graphics2D)g;
		// The hints returned here are restored at the end of paint so the quality settings do not
		// stay on the caller's Graphics.
		RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
		int w = b.getWidth();
		int h = b.getHeight();
		ButtonModel bm = b.getModel();
		// The cursor follows the rollover state as it stands at each paint.
		if (bm.isRollover()) {
			c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			c.setCursor(Cursor.getDefaultCursor());
		}
		g2d.setColor(StatUtil.WHITE_COLOR);
		g2d.fillRect(0, 0, w, h);
		g2d.setColor(textNormalColor);

		String text = b.getText();
		g2d.setFont(b.getFont());
		FontMetrics fm = g2d.getFontMetrics();
		int strHeight = fm.getHeight();
		int strLength = fm.stringWidth(text);
		int th = fm.getAscent() - strHeight / 2;

		int iw = img.getIconWidth();
		int ih = img.getIconHeight();
		// 在文字左边画一个刷新图标
		img.paintIcon(b, g2d, w - strLength - iw - 2, (h - ih) / 2);
		// Starting at w minus the text width puts the text's right edge flush with the button's
		// right edge.
		GraphicsTool.drawString(b, g2d, text, w - strLength, h / 2 + th);
		g2d.setRenderingHints(org);
	}
}
