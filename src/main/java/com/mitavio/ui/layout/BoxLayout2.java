package com.mitavio.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BoxLayout;

/**
 * Stacks the visible components of a container in adding order, at their preferred sizes along
 * the axis and stretched across it. Unlike BoxLayout it is not tied to one container, so it can
 * be made before its container exists; the axis is BoxLayout.Y_AXIS unless given.
 */
public class BoxLayout2 implements LayoutManager {

    private final int axis;

    public BoxLayout2() {
        this(null, BoxLayout.Y_AXIS);
    }

    public BoxLayout2(Container target, int axis) {
        this.axis = axis;
    }

    private boolean vertical() {
        return axis == BoxLayout.Y_AXIS || axis == BoxLayout.PAGE_AXIS;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    private Dimension size(Container parent, boolean min) {
        synchronized (parent.getTreeLock()) {
            int along = 0;
            int across = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = min ? c.getMinimumSize() : size(c);
                along += vertical() ? d.height : d.width;
                across = Math.max(across, vertical() ? d.width : d.height);
            }
            Insets in = parent.getInsets();
            return vertical() ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
                    : new Dimension(along + in.left + in.right, across + in.top + in.bottom);
        }
    }

    /** The preferred size, but never under the minimum: a form may set its preferred size to 0. */
    private static Dimension size(Component c) {
        Dimension p = c.getPreferredSize();
        Dimension m = c.getMinimumSize();
        return new Dimension(Math.max(p.width, m.width), Math.max(p.height, m.height));
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right;
            int height = parent.getHeight() - in.top - in.bottom;
            int pos = vertical() ? in.top : in.left;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = size(c);
                if (vertical()) {
                    c.setBounds(in.left, pos, width, d.height);
                    pos += d.height;
                } else {
                    c.setBounds(pos, in.top, d.width, height);
                    pos += d.width;
                }
            }
        }
    }
}
