/*
 * Rebuilds a JPanel that holds a JToolBar and a content JPanel into a JLayeredPane. In the new
 * pane the content fills the whole area and the toolbar floats above its top edge, inside the
 * given insets. convert finds the two children and installs IconLabelBorderToolBarUI on the
 * toolbar. That UI's installUI in turn swaps the UI of the toolbar's existing buttons and
 * separators for the shared button and separator UIs. The custom LayoutManager2 places both
 * children on every layout pass by looking at the container's current children, so it keeps no
 * per-component state. The toolbar UI paints no background and fixes the bar at 23 pixels high, so
 * the content panel shows through around the buttons.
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

/*******************************************************************************
 * 将面板转换为顶部叠放IconLabel边框风格工具栏的面板
 ******************************************************************************/
public class IconLabelBorderWithToolBarPanelConverter {

    /**
     * 防止实例化
     */
    private IconLabelBorderWithToolBarPanelConverter() {
    }

    /**
     * 将一个JPanel转换为带边框的Panel
     * 
     * @param parent
     *            JPanel, 转换后将移除所有的原来的Component,并把原来的toolBar放在顶部,contentPane放在中心
     */
    public static void convert(JPanel parent) {
        // The default insets put the toolbar 5 pixels in from the left, top and right edges, with
        // no bottom gap.
        convert(parent, new Insets(5, 5, 0, 5));
    }

    /**
     * 将一个JPanel转换为带边框的Panel
     * 
     * @param parent
     *            JPanel, 转换后将移除所有的原来的Component,并把原来的toolBar放在顶部
     * @param toolBarInsets
     *            wrap toolBar in the <code>Insets</code>
     */
    public static void convert(JPanel parent, Insets toolBarInsets) {
        JToolBar toolbar = null;
        JPanel centerPane = null;

        // 得到toolBar 和 contentPane
        for (Component comp : parent.getComponents()) {
            // If several toolbars or panels are direct children, the last of each in component
            // order wins; other components are ignored and then dropped by removeAll, and the null
            // check below runs before any change, so a rejected panel is left as it was.
            if (comp instanceof JToolBar)
                toolbar = (JToolBar) comp;
            else if (comp instanceof JPanel)
                centerPane = (JPanel) comp;
        }

        // 如果上述两个组件不存在, 则抛出异常.
        if (toolbar == null || centerPane == null)
            throw new IllegalArgumentException("面板应包括一个ToolBar和中心Panel");

        // 设置工具条背景透明
        toolbar.setOpaque(false);
        // setUI runs IconLabelBorderToolBarUI.installUI, which restyles only the buttons and
        // separators already on the toolbar at this point.
        toolbar.setUI(new IconLabelBorderToolBarUI());

        // 将原来的组件移除
        parent.removeAll();
        // 更改布局, 将工具栏和中心面板放入新的布局中.
        parent.setLayout(new BorderLayout());

        JLayeredPane layerPane = new JLayeredPane();

        layerPane.add(centerPane, JLayeredPane.DEFAULT_LAYER);
        // PALETTE_LAYER lies above DEFAULT_LAYER, so the toolbar is drawn on top of the content
        // panel where the two overlap.
        layerPane.add(toolbar, JLayeredPane.PALETTE_LAYER);

        // The layout finds children by type rather than by constraints, so adding them before the
        // layout is set does not change where they are placed.
        layerPane.setLayout(new IconLabelBorderWithToolBarPanelLayout(toolBarInsets));
        parent.add(layerPane, BorderLayout.CENTER);
    }

    /**
     * Lays the toolbar over the top of the panel, within the given insets.<br>
     * The content panel fills the whole area of the container; the preferred and minimum sizes are those of the
     * toolbar.
     */
    static class IconLabelBorderWithToolBarPanelLayout implements LayoutManager2 {

        /**
         * The gap between the pane's edges and the toolbar; only left, top and right are read, and
         * bottom is never used.
         */
        private Insets toolbarInsets;

        /**
         * constructor
         * 
         * @param toolbarInsets
         *            Insets
         */
        public IconLabelBorderWithToolBarPanelLayout(Insets toolbarInsets) {
            this.toolbarInsets = toolbarInsets;
        }

        /**
         * Constraints are ignored because layoutContainer finds the toolbar and the panel by type
         * on each pass.
         */
        @Override
        public void addLayoutComponent(Component comp, Object constraints) {
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public float getLayoutAlignmentX(Container target) {
            return 0.5f;
        }

        @Override
        public float getLayoutAlignmentY(Container target) {
            return 0.5f;
        }

        @Override
        public void invalidateLayout(Container target) {
        }

        /**
         * The pane's preferred size is that of the first JToolBar child, so the content panel does
         * not contribute; with IconLabelBorderToolBarUI installed this is 0 by 23.
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            for (Component child : parent.getComponents()) {
                if (child instanceof JToolBar)
                    return child.getPreferredSize();
            }
            return new Dimension(0, 0);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // Likewise, the minimum size is the toolbar's, which is 23 by 23 with the custom UI,
            // or 0 by 0 when no toolbar is present.
            for (Component child : parent.getComponents()) {
                if (child instanceof JToolBar)
                    return child.getMinimumSize();
            }
            return new Dimension(0, 0);
        }

        @Override
        public Dimension maximumLayoutSize(Container target) {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public void layoutContainer(Container parent) {
            // Holds the AWT tree lock so that children cannot be added or removed in the middle of
            // the layout pass.
            synchronized (parent.getTreeLock()) {
                for (Component child : parent.getComponents()) {
                    if (child instanceof JToolBar) {
                        // The toolbar spans the width minus the side insets, at its own preferred
                        // height; for example, a 400-pixel-wide pane with insets 5, 5, 0, 5 gives
                        // bounds (5, 5, 390, 23).
                        child.setBounds(toolbarInsets.left, toolbarInsets.top, parent.getWidth() - toolbarInsets.left
                                - toolbarInsets.right, child.getPreferredSize().height);
                    } else if (child instanceof JPanel) {
                        // Every JPanel child is stretched over the whole pane, underneath the
                        // toolbar.
                        child.setBounds(0, 0, parent.getWidth(), parent.getHeight());
                    }
                }
            }
        }
    }

    /**
     * createUI returns one static instance for all buttons, so every method reads its per-button
     * state from the component it is passed.
     */
    static class IconLabelBorderButtonUI extends BasicButtonUI {
        protected final static IconLabelBorderButtonUI myButtonUI = new IconLabelBorderButtonUI();
        private static final int MY_HEIGHT = 23;
        private static final int MY_WIDTH = 29; // 24 + 5;
        /**
         * Gradient stops at the top, middle and bottom; the colours run from light to a darker
         * grey to a mid grey, all with alpha 242.
         */
        private static final float[] gpFraction = { 0.0f, 0.5f, 1.0f };
        private static final Color[] gpColor = { new Color(242, 242, 242, 242), new Color(199, 199, 199, 242),
                new Color(217, 217, 217, 242) };

        public static ComponentUI createUI(JComponent c) {
            return myButtonUI;
        }

        /**
         * Keeps the width computed by BasicButtonUI but forces the height to 23, matching the
         * toolbar height.
         */
        @Override
        public Dimension getPreferredSize(JComponent c) {
            Dimension dim = super.getPreferredSize(c);
            dim.height = MY_HEIGHT;
            return dim;
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);

            AbstractButton b = (AbstractButton) c;

            // Toggle buttons lose their margin and border entirely; other buttons get 5 pixels of
            // empty border on the left and right.
            if (c instanceof JToggleButton) {
                b.setMargin(new Insets(0, 0, 0, 0));
                b.setBorder(null);
                b.setBorderPainted(false);
            } else {
                b.setMargin(new Insets(2, 5, 2, 5));
                b.setBorder(new EmptyBorder(0, 5, 0, 5));
            }
            // Because the button is not opaque, nothing is filled behind an unselected button.
            b.setOpaque(false);
            b.setRolloverEnabled(true);
            c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            AbstractButton b = (AbstractButton) c;

            // 对于选择中的按钮, 绘制渐变背景.
            if (b.getModel().isSelected()) {
                // A vertical gradient from y 0 to the button height is filled before super.paint,
                // so the icon and text are drawn over it.
                LinearGradientPaint lgp = new LinearGradientPaint(0.0f, 0.0f, 0.0f, (float) b.getHeight(), gpFraction,
                        gpColor);
                g2.setPaint(lgp);
                g2.fillRect(0, 0, b.getWidth(), b.getHeight());
            }

            super.paint(g, c);
        }

        @Override
        protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
            AbstractButton b = (AbstractButton) c;

            // While the button is pressed, the icon is drawn one pixel right and down; the
            // translate is then undone so later painting is not shifted.
            if (b.getModel().isPressed()) {
                g.translate(1, 1);
                super.paintIcon(g, c, iconRect);
                g.translate(-1, -1);
            } else
                super.paintIcon(g, c, iconRect);
        }

        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            // The same one-pixel press offset is applied to the text.
            if (b.getModel().isPressed()) {
                g.translate(1, 1);
                super.paintText(g, b, textRect, text);
                g.translate(-1, -1);
            } else
                super.paintText(g, b, textRect, text);
        }
    }

    /**
     * A shared separator UI that draws a one-pixel gradient line, light at both ends and darker in
     * the middle.
     */
    static class IconLabelBorderSeparatorUI extends MetalSeparatorUI {
        private static IconLabelBorderSeparatorUI instance = new IconLabelBorderSeparatorUI();
        private static float[] gpFraction = { 0.0f, 0.5f, 1.0f };
        private static Color[] gpColor = { new Color(245, 245, 245, 200), new Color(134, 134, 134, 200),
                new Color(245, 245, 245, 100) };

        public static ComponentUI createUI(JComponent c) {
            return instance;
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);

            // JToolBar.Separator instances get a fixed separator size of 1 by 23, matching the
            // button and toolbar height.
            if (c instanceof JToolBar.Separator) {
                JToolBar.Separator toolBarSeparator = (JToolBar.Separator) c;
                toolBarSeparator.setSeparatorSize(new Dimension(1, 23));
            }
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            Dimension size = c.getSize();

            // The gradient runs along the line's length; the line is drawn through g, which is the
            // same object as g2, so the gradient paint applies.
            if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
                LinearGradientPaint lgp = new LinearGradientPaint(0.0f, 0.0f, 0.0f, (float) size.height - 1,
                        gpFraction, gpColor);
                g2.setPaint(lgp);
                g.drawLine(0, 0, 0, size.height - 1);
            } else {
                LinearGradientPaint lgp = new LinearGradientPaint(0.0f, 0.0f, size.width - 1, 0.0f, gpFraction,
                        gpColor);
                g2.setPaint(lgp);
                g.drawLine(0, 0, size.width - 1, 0);
            }
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // One pixel thick across the line and zero along it.
            if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
                return new Dimension(1, 0);
            }

            else {
                return new Dimension(0, 1);
            }
        }
    }

    /**
     * A toolbar UI that paints nothing itself and fixes the bar's height at MY_HEIGHT.
     */
    static class IconLabelBorderToolBarUI extends BasicToolBarUI {
        public static final int MY_HEIGHT = 23;

        @Override
        public void installUI(JComponent c) {
            // After the base install, border and opacity are cleared, and floating is turned off
            // so the bar cannot be dragged out into its own window.
            super.installUI(c);
            c.setOpaque(false);
            c.setBorder(null);

            JToolBar tb = (JToolBar) c;
            tb.setFloatable(false);
            tb.setOrientation(JToolBar.HORIZONTAL);

            // Only the children present now are restyled; buttons or separators added later keep
            // their existing UI.
            Component[] children = c.getComponents();

            // 更换buttonUI
            for (Component child : children) {
                // JButton and JToggleButton both receive the shared button UI; JToolBar.Separator
                // extends JSeparator and so gets the separator UI.
                if (child instanceof JButton) {
                    AbstractButton b = (AbstractButton) child;
                    b.setUI((ButtonUI) IconLabelBorderButtonUI.createUI(b));
                } else if (child instanceof JToggleButton) {
                    AbstractButton b = (AbstractButton) child;
                    b.setUI((ButtonUI) IconLabelBorderButtonUI.createUI(b));
                } else if (child instanceof JSeparator) {
                    JSeparator separator = (JSeparator) child;
                    separator.setUI((SeparatorUI) IconLabelBorderSeparatorUI.createUI(separator));
                }
            }

            tb.setMargin(new Insets(0, 0, 0, 0));
        }

        /**
         * Left empty, so the non-opaque bar shows the content panel beneath it.
         */
        @Override
        public void paint(Graphics g, JComponent c) {
            // do nothing
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // The bar asks for no width; the panel layout sets its width from the pane instead.
            Dimension dim = new Dimension(0, MY_HEIGHT);
            return dim;
        }

        @Override
        public Dimension getMaximumSize(JComponent c) {
            return new Dimension(Integer.MAX_VALUE, MY_HEIGHT);
        }

        @Override
        public Dimension getMinimumSize(JComponent c) {
            // The minimum is a 23 by 23 square.
            return new Dimension(MY_HEIGHT, MY_HEIGHT);
        }
    }
}
