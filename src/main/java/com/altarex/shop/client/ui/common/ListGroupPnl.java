package com.altarex.shop.client.ui.common;

import com.mitavio.ui.NSelectable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A group entry of a group list: its name on the left, and a bar at the left edge while selected.
 */
public class ListGroupPnl extends JPanel implements NSelectable {

	private static final Color SELECTED_COLOR = Color.decode("#3e91d4");

	private final JLabel leftLabel = new JLabel();
	private boolean selected;

	public ListGroupPnl() {
		super(new BorderLayout());
		setOpaque(false);
		leftLabel.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 8));
		add(leftLabel, BorderLayout.CENTER);
	}

	public void setLeftLabelText(String text) {
		leftLabel.setText(text);
	}

	@Override
	public void setSelected(boolean b) {
		selected = b;
		repaint();
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (selected) {
			g.setColor(SELECTED_COLOR);
			g.fillRect(0, 0, 4, getHeight());
		}
	}
}
