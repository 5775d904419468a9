/*
 * Lays out icon, text and link in a BorderLayout with 15-pixel gaps and paints the background
 * itself as a horizontal gradient. A click on the link notifies every registered listener, and
 * setBgColor takes effect at once through repaint.
 */
package com.altarex.shop.client.ui;

import com.altarex.shop.client.listener.SubModuleTipsCompListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The tip strip at the top of a module screen: an icon, the tip text and a "我知道了" link that
 * tells the listeners the user has read it. The background runs from the left colour to the right.
 */
public class SubModuleTipsComp extends JPanel {

	private final JLabel imgLabel = new JLabel();
	private final JLabel infoLabel = new JLabel();
	private final JLabel knownLabel = new JLabel("<html><u>我知道了</u></html>");
	private final List<SubModuleTipsCompListener> listeners = new ArrayList<SubModuleTipsCompListener>();
	private Color leftColor = Color.WHITE;
	private Color rightColor = Color.WHITE;

	public SubModuleTipsComp() {
		super(new BorderLayout(15, 0));
		// Not opaque, so the panel's own painting does not cover the gradient drawn in
		// paintComponent.
		setOpaque(false);
		infoLabel.setForeground(Color.WHITE);
		knownLabel.setForeground(Color.WHITE);
		knownLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		knownLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		knownLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Iterates over a copy, so a listener that registers another listener during the
				// click does not disturb the loop.
				for (SubModuleTipsCompListener lis : new ArrayList<SubModuleTipsCompListener>(listeners)) {
					lis.onKnownLbMouseClick();
				}
			}
		});
		add(imgLabel, BorderLayout.WEST);
		add(infoLabel, BorderLayout.CENTER);
		add(knownLabel, BorderLayout.EAST);
	}

	public void addCompListener(SubModuleTipsCompListener listener) {
		listeners.add(listener);
	}

	public void setBgColor(Color left, Color right) {
		this.leftColor = left;
		this.rightColor = right;
		repaint();
	}

	public void setImg(ImageIcon icon) {
		imgLabel.setIcon(icon);
	}

	public void setInfos(String info) {
		infoLabel.setText(info);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		// The gradient runs from x 0 to the current width with no vertical change, so it is
		// rebuilt for the new width on every paint.
		g2.setPaint(new GradientPaint(0, 0, leftColor, getWidth(), 0, rightColor));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
		// Called after the fill, so the delegate's painting, which does not fill a non-opaque
		// panel, comes on top of the gradient.
		super.paintComponent(g);
	}
}
