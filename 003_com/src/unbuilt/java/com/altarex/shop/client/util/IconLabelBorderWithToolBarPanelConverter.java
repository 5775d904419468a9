/*
 * Restyles a panel that holds a toolbar and a content panel so the toolbar floats as a thin,
 * transparent strip over the top of the content. convert finds both children and installs a custom
 * toolbar UI, which in turn swaps the UI of every button, toggle button and separator already in
 * the toolbar. It then rebuilds the parent around a JLayeredPane. The nested layout keeps the
 * content panel filling the layered pane and pins the toolbar at the given insets with a fixed
 * height of 23. The button and separator UIs are each one shared instance, so they keep no
 * per-component state.
 */
package com.altarex.shop.client.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SeparatorUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicToolBarUI;
import javax.swing.plaf.metal.MetalSeparatorUI;

public class IconLabelBorderWithToolBarPanelConverter {

    private IconLabelBorderWithToolBarPanelConverter() {
    }

    /**
     * Uses default insets of 5 pixels left, top and right and none at the bottom, so the toolbar
     * sits 5 pixels in from the top and both sides.
     */
    public static void convert(JPanel parent) {
        convert(parent, new Insets(5, 5, 0, 5));
    }

    public static void convert(JPanel parent, Insets toolBarInsets) {
        JToolBar toolbar = null;
        JPanel centerPane = null;
        // The scan keeps the last JToolBar and the last JPanel among the direct children. Any
        // other components, and any extra toolbars or panels, are dropped by removeAll below and
        // not added back.
        for (Component comp : parent.getComponents()) {
            if (comp instanceof JToolBar) {
                toolbar = (JToolBar) comp;
            } else if (comp instanceof JPanel) {
                centerPane = (JPanel) comp;
            }
        }

        // Both children are required; if either is missing, the parent is left untouched and an
        // IllegalArgumentException is thrown.
        if (toolbar == null || centerPane == null) {
            throw new IllegalArgumentException("面板应包括一个ToolBar和中心Panel");
        }

        toolbar.setOpaque(false);
        // Setting the UI here runs its installUI, which restyles only the buttons and separators
        // the toolbar holds at this moment.
        toolbar.setUI(new NIconLabelBorderToolBarUI());
        parent.removeAll();
        parent.setLayout(new BorderLayout());
        // The toolbar goes on PALETTE_LAYER, above the content's DEFAULT_LAYER, so it is painted
        // over the top rows of the content panel instead of pushing it down.
        JLayeredPane layerPane = new JLayeredPane();
        layerPane.add(centerPane, JLayeredPane.DEFAULT_LAYER);
        layerPane.add(toolbar, JLayeredPane.PALETTE_LAYER);
        layerPane.setLayout(new NIconLabelBorderWithToolBarPanelLayout(toolBarInsets));
        // The layered pane is the parent's only child and fills it through BorderLayout.CENTER.
        parent.add(layerPane, BorderLayout.CENTER);

    }

    /**
     * Lays out the layered pane by inspecting its children on each call, so the add, remove and
     * invalidate hooks need no bookkeeping and stay empty.
     */
    static class NIconLabelBorderWithToolBarPanelLayout implements LayoutManager2 {

        /**
         * Gap between the toolbar and the pane's left, top and right edges; the bottom value is
         * never read.
         */
        private Insets toolbarInsets;

        public NIconLabelBorderWithToolBarPanelLayout(Insets toolbarInsets) {
            this.toolbarInsets = toolbarInsets;
        }

        public void addLayoutComponent(Component comp, Object constraints) {

        }

        public Dimension maximumLayoutSize(Container target) {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        public float getLayoutAlignmentX(Container target) {
            return 0.5f;
        }

        public float getLayoutAlignmentY(Container target) {
            return 0.5f;
        }

        public void invalidateLayout(Container target) {
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * Reports the toolbar's preferred size as the pane's own and ignores the content panel.
         * With the toolbar UI below, that is 0 wide and 23 tall unless a preferred size was set on
         * the toolbar directly.
         */
        public Dimension preferredLayoutSize(Container parent) {
            for (Component c : parent.getComponents()) {
                if (c instanceof JToolBar) {
                    return c.getPreferredSize();
                }
            }
            return new Dimension(0, 0);
        }

        public Dimension minimumLayoutSize(Container parent) {
            for (Component c : parent.getComponents()) {
                if (c instanceof JToolBar) {
                    return c.getMinimumSize();
                }
            }
            return new Dimension(0, 0);
        }

        public void layoutContainer(Container parent) {
            // Runs under the AWT tree lock, as container layouts do, so the child list can't
            // change during the pass.
            synchronized (parent.getTreeLock()) {
                for (Component c : parent.getComponents()) {
                    if (c instanceof JToolBar) {
                        // Example with the default insets and a pane 400 wide: the toolbar lands
                        // at x 5, y 5, with width 390 and height 23, the height coming from the
                        // toolbar UI's preferred size.
                        c.setBounds(toolbarInsets.left, toolbarInsets.top,
                                parent.getWidth() - toolbarInsets.left - toolbarInsets.right,
                                c.getPreferredSize().height);
                    } else if (c instanceof JPanel) {
                        // The content panel always covers the whole pane, including the strip
                        // under the toolbar.
                        c.setBounds(0, 0, parent.getWidth(), parent.getHeight());
                    }
                }
            }
        }
    }

    /**
     * Gives toolbar buttons a flat look: transparent, fixed height, a gradient fill when selected
     * and a one-pixel shift while pressed.
     */
    static class NIconLabelBorderButtonUI extends BasicButtonUI {

        /**
         * createUI hands every button this one instance, so the class may hold only constants.
         */
        protected final static NIconLabelBorderButtonUI myButtonUI = new NIconLabelBorderButtonUI();
        private final static int MY_HEIGHT = 23;
        private final static int MY_WIDTH = 29;

        /**
         * Stops and colours for the selected-state fill, top to bottom: light grey, a darker grey
         * at mid height, then a middle grey, all at alpha 242.
         */
        private final static float[] gpFraction
                = new float[]{0.0f, 0.5f, 1.0f};

        private final static Color[] gpColor
                = new Color[]{new Color(242, 242, 242, 242),
                    new Color(199, 199, 199, 242),
                    new Color(217, 217, 217, 242)};

        public static ComponentUI createUI(JComponent c) {
            return myButtonUI;
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // Keeps the width the basic UI computes from icon, text and margin, but forces the
            // height to 23 so every button matches the toolbar.
            Dimension dim = super.getPreferredSize(c);
            dim.height = MY_HEIGHT;
            return dim;
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            AbstractButton b = (AbstractButton) c;
            // Toggle buttons get no margin and no border at all. Plain buttons keep a margin of 2
            // and 5 pixels plus a 5-pixel empty border on each side.
            if (c instanceof JToggleButton) {
                b.setMargin(new Insets(0, 0, 0, 0));
                b.setBorder(null);
                b.setBorderPainted(false);
            }else{
            	b.setMargin(new Insets(2, 5, 2, 5));
                b.setBorder(new EmptyBorder(0, 5, 0, 5));
            }
            // Because the button is not opaque, the default update paints no background, so the
            // selected gradient below is the only fill.
            b.setOpaque(false);
            b.setRolloverEnabled(true);
            c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            AbstractButton b = (AbstractButton) c;

            // The fill comes before super.paint so icon and text are drawn on top of it. The
            // gradient spans y 0 to the button height, so for a 23-pixel button the darkest stop
            // falls at y 11.5.
            if (b.getModel().isSelected()) {
                LinearGradientPaint lgp;
                lgp = new LinearGradientPaint(0.0f, 0.0f, 0.0f, b.getHeight(),
                        gpFraction, gpColor);
                g2.setPaint(lgp);
                g2.fillRect(0, 0, b.getWidth(), b.getHeight());
            }
            //将按钮背景填充完成

            super.paint(g, c);
        }

        @Override
        protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
            AbstractButton b = (AbstractButton) c;
            // While pressed, the icon is drawn one pixel right and down. The translate is reversed
            // afterwards so text and later painting use the normal origin.
            if (b.getModel().isPressed()) {
                g.translate(1, 1);
                super.paintIcon(g, c, iconRect);
                g.translate(-1, -1);
            } else {
                super.paintIcon(g, c, iconRect);
            }
        }

        @Override
        protected void paintText(Graphics g, AbstractButton b,
                Rectangle textRect, String text) {
            // Text gets the same one-pixel press offset as the icon, so both move together.
            if (b.getModel().isPressed()) {
                g.translate(1, 1);
                super.paintText(g, b, textRect, text);
                g.translate(-1, -1);
            } else {
                super.paintText(g, b, textRect, text);
            }

        }
    }

    /**
     * Draws toolbar separators as a one-pixel line whose shade goes from light at the ends to dark
     * in the middle.
     */
    static class NIconLabelBorderSeparatorUI extends MetalSeparatorUI {

        private static NIconLabelBorderSeparatorUI instance = new NIconLabelBorderSeparatorUI();

        private static float[] gpFraction = new float[]{0.0f, 0.5f, 1.0f};

        /**
         * Light grey ends and a dark grey middle; the far end is also more transparent, at alpha
         * 100 against 200.
         */
        private static Color[] gpColor = new Color[]{new Color(245, 245, 245, 200),
                    new Color(134, 134, 134, 200),
                    new Color(245, 245, 245, 100)};

        public static ComponentUI createUI(JComponent c) {
            return instance;
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            // Only toolbar separators get a fixed size, 1 by 23, matching the toolbar height.
            if (c instanceof javax.swing.JToolBar.Separator) {
                JToolBar.Separator s = (JToolBar.Separator) c;
                s.setSeparatorSize(new Dimension(1, NIconLabelBorderToolBarUI.MY_HEIGHT));
            }
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            Dimension s = c.getSize();
            // The gradient always runs along the line's length: top to bottom for vertical
            // separators, left to right otherwise.
            if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
                LinearGradientPaint lgp = new LinearGradientPaint(0.0f, 0.0f,
                        0.0f, s.height - 1,
                        gpFraction, gpColor);
                g2.setPaint(lgp);
                g.drawLine(0, 0, 0, s.height - 1);
            } else {
                LinearGradientPaint lgp = new LinearGradientPaint(0.0f, 0.0f,
                        s.width - 1, 0.0f,
                        gpFraction, gpColor);
                g2.setPaint(lgp);
                g.drawLine(0, 0, s.width - 1, 0);
            }
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // One pixel thick and zero long. For toolbar separators, the size set in installUI
            // wins, since JToolBar.Separator reports its separator size when one is set.
            if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
                return new Dimension(1, 0);
            } else {
                return new Dimension(0, 1);
            }
        }

    }

    /**
     * Turns the toolbar into a fixed-height, transparent, non-floating horizontal strip and
     * restyles its buttons and separators.
     */
    static class NIconLabelBorderToolBarUI extends BasicToolBarUI {

        /**
         * Toolbar height, also read by the separator UI for the separator's length.
         */
        public static final int MY_HEIGHT = 23;

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            c.setOpaque(false);
            c.setBorder(null);
            JToolBar tb = (JToolBar) c;
            tb.setFloatable(false);
            tb.setOrientation(JToolBar.HORIZONTAL);
            Component[] cs = c.getComponents();
            // JButton and JToggleButton children share the same button UI; JToolBar.Separator is
            // caught by the JSeparator branch.
            for (Component c1 : cs) {
                if (c1 instanceof JButton) {
                    AbstractButton b = (AbstractButton) c1;
                    b.setUI((ButtonUI) NIconLabelBorderButtonUI.createUI(b));
                } else if (c1 instanceof JToggleButton) {
                    AbstractButton b = (AbstractButton) c1;
                    b.setUI((ButtonUI) NIconLabelBorderButtonUI.createUI(b));
                } else if (c1 instanceof JSeparator) {
                    JSeparator b = (JSeparator) c1;
                    b.setUI((SeparatorUI) NIconLabelBorderSeparatorUI.createUI(b));
                }
            }
            tb.setMargin(new Insets(0, 0, 0, 0));

        }

        /**
         * Paints nothing, so the content panel beneath shows through the toolbar.
         */
        @Override
        public void paint(Graphics g, JComponent c
        ) {
            // do nothing
        }

        @Override
        public Dimension getPreferredSize(JComponent c
        ) {
            // A width of 0 leaves the width to the layout, which stretches the toolbar across the
            // pane.
            Dimension dim = new Dimension(0, MY_HEIGHT);
            return dim;
        }

        @Override
        public Dimension getMaximumSize(JComponent c
        ) {
            // Maximum and minimum both hold the height at 23; the minimum width is also 23.
            return new Dimension(Integer.MAX_VALUE, 23);
        }

        @Override
        public Dimension getMinimumSize(JComponent c
        ) {
            return new Dimension(MY_HEIGHT, MY_HEIGHT);
        }

    }
}
