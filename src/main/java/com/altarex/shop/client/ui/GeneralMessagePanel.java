package com.altarex.shop.client.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * The card a list shows when it has nothing to show: a short message drawn in the middle.
 */
public class GeneralMessagePanel extends JPanel {

	private String text = "";
	private String shownText = "";

	public GeneralMessagePanel() {
		setOpaque(false);
		setBackground(Color.WHITE);
		setForeground(new Color(0x99, 0x99, 0x99));
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	/** Shows the text last given to setText. */
	public void showMessage() {
		shownText = text;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (shownText.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(getForeground());
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		int x = (getWidth() - fm.stringWidth(shownText)) / 2;
		int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		g2.drawString(shownText, Math.max(0, x), y);
		g2.dispose();
	}
}
