/*
 * Layout manager that ignores constraints and sizes each child on its own. The preferred size is
 * the largest child width and height plus the insets, and the minimum is zero. Several children
 * overlap at the centre.
 */
package com.altarex.shop.client.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Centres each child of the cache-loading panel at its preferred size, never larger than the
 * panel.
 */
public class InitPanelLayout implements LayoutManager {

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets ins = parent.getInsets();
			int w = 0;
			int h = 0;
			for (Component c : parent.getComponents()) {
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
			// For example, children of 100x40 and 60x80 with insets of 5 on every side give
			// 110x90.
			return new Dimension(w + ins.left + ins.right, h + ins.top + ins.bottom);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets ins = parent.getInsets();
			int aw = parent.getWidth() - ins.left - ins.right;
			int ah = parent.getHeight() - ins.top - ins.bottom;
			for (Component c : parent.getComponents()) {
				Dimension d = c.getPreferredSize();
				int w = Math.min(d.width, aw);
				int h = Math.min(d.height, ah);
				// For example, an inner area of 200x100 and a preferred size of 300x40 give w 200
				// and h 40, placed 0 from the left inset and 30 below the top inset.
				c.setBounds(ins.left + (aw - w) / 2, ins.top + (ah - h) / 2, w, h);
			}
		}
	}
}
