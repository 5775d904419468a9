package com.mitavio.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

/**
 * Lays the visible components of an action bar out in one row, at their preferred sizes and
 * centred vertically. Each component has a position, from 0 (left edge) to 1 (right edge), and an
 * order: components with the same position form a group, ordered left to right by order, and the
 * group is placed at that fraction of the free width. A component given no position sits at the
 * right edge, after the positioned ones, in adding order. A Swing component keeps its position
 * itself, so it still holds when its container is given a new NActionPaneLayout.
 */
public class NActionPaneLayout implements LayoutManager {

    private static final int GAP = 5;
    private static final String POSITION_KEY = NActionPaneLayout.class.getName();

    private final Map<Component, float[]> positions = new HashMap<Component, float[]>();

    /**
     * Places the component at the position (0 left to 1 right) with the given order in its group.
     */
    public void setCompPosition(Component comp, float position, int order) {
        float[] p = new float[] {position, order};
        if (comp instanceof JComponent) {
            ((JComponent) comp).putClientProperty(POSITION_KEY, p);
        } else {
            positions.put(comp, p);
        }
        if (comp.getParent() != null) {
            comp.getParent().revalidate();
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        positions.remove(comp);
    }

    /** Visible components grouped by position, each group sorted by order. */
    private Map<Float, List<Component>> groups(Container parent) {
        Map<Float, List<Component>> groups = new TreeMap<Float, List<Component>>();
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (!comps[i].isVisible()) {
                continue;
            }
            float[] p = position(comps[i]);
            float pos = p == null ? 1f : p[0];
            List<Component> g = groups.get(pos);
            if (g == null) {
                g = new ArrayList<Component>();
                groups.put(pos, g);
            }
            g.add(comps[i]);
        }
        // A stable sort: components with no position keep their adding order, after the others.
        for (List<Component> g : groups.values()) {
            g.sort((a, b) -> Float.compare(order(a), order(b)));
        }
        return groups;
    }

    private float[] position(Component c) {
        return c instanceof JComponent ? (float[]) ((JComponent) c).getClientProperty(POSITION_KEY) : positions.get(c);
    }

    private float order(Component c) {
        float[] p = position(c);
        return p == null ? Float.MAX_VALUE : p[1];
    }

    private static int width(List<Component> g) {
        int w = 0;
        for (Component c : g) {
            w += c.getPreferredSize().width;
        }
        return w + GAP * (g.size() - 1);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int w = 0;
            int h = 0;
            for (List<Component> g : groups(parent).values()) {
                w += width(g) + GAP;
                for (Component c : g) {
                    h = Math.max(h, c.getPreferredSize().height);
                }
            }
            Insets in = parent.getInsets();
            return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right;
            int height = parent.getHeight() - in.top - in.bottom;
            for (Map.Entry<Float, List<Component>> e : groups(parent).entrySet()) {
                List<Component> g = e.getValue();
                int x = in.left + Math.round(Math.max(0, width - width(g)) * Math.min(1f, Math.max(0f, e.getKey())));
                for (Component c : g) {
                    Dimension d = c.getPreferredSize();
                    c.setBounds(x, in.top + (height - d.height) / 2, d.width, d.height);
                    x += d.width + GAP;
                }
            }
        }
    }
}
