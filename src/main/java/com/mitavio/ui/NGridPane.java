/*
 * Provides a panel whose own layout manager places the visible components in same-size cells,
 * filling each row left to right. The column count is the usable width divided by the cell width.
 * preferredLayoutSize turns that count into a height and remembers it in askedHeight;
 * layoutContainer compares it with the height the real width needs and asks for another layout
 * when it falls short. As a Scrollable it always takes the viewport's width, so rows wrap instead
 * of scrolling sideways.
 */
package com.mitavio.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Lays its components out in cells of one size, left to right and then row by row, as many to a row
 * as the width holds. The cell size is {@link #setPreferedGridSize}, else the largest preferred size
 * of the components. In a scroll pane it follows the viewport's width and grows downwards.
 */
public class NGridPane extends JPanel implements Scrollable {

    private Dimension gridSize;
    /**
     * Height last requested, in pixels with insets; it keeps layoutContainer from asking again for
     * a height it has already requested.
     */
    private int askedHeight;

    public NGridPane() {
        setLayout(new GridFlowLayout());
    }

    public void setPreferedGridSize(Dimension gridSize) {
        this.gridSize = gridSize;
        revalidate();
    }

    private Dimension cellSize() {
        if (gridSize != null) {
            return gridSize;
        }
        // Starts at 1 by 1 so that, when the size comes from the components, the divisor in
        // columns is at least 1.
        Dimension d = new Dimension(1, 1);
        for (Component c : getComponents()) {
            if (c.isVisible()) {
                Dimension p = c.getPreferredSize();
                d.width = Math.max(d.width, p.width);
                d.height = Math.max(d.height, p.height);
            }
        }
        return d;
    }

    private int columns(int width, int count) {
        Insets in = getInsets();
        int w = width - in.left - in.right;
        // Before the panel has a width, all visible components go on one row.
        if (w <= 0) {
            return Math.max(1, count);
        }
        // A width of 500 with no insets and 120-pixel cells gives 4 columns; a cell wider than the
        // space still gives 1.
        return Math.max(1, w / cellSize().width);
    }

    private int visibleCount() {
        int n = 0;
        for (Component c : getComponents()) {
            if (c.isVisible()) {
                n++;
            }
        }
        return n;
    }

    private class GridFlowLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            int n = visibleCount();
            int width = getWidth();
            // The first preferred-size request can come before this panel has been sized; the
            // viewport's width then stands in, so the rows are counted for the width the panel
            // will get.
            if (width == 0 && getParent() instanceof JViewport) {
                width = getParent().getWidth();
            }
            int cols = columns(width, n);
            // Ceiling division: 10 components in 4 columns need 3 rows.
            int rows = n == 0 ? 0 : (n + cols - 1) / cols;
            Dimension cell = cellSize();
            Insets in = getInsets();
            askedHeight = rows * cell.height + in.top + in.bottom;
            // The width is never more cells than there are components: 2 components with room for
            // 4 columns ask for 2 cells.
            return new Dimension(Math.min(cols, Math.max(n, 1)) * cell.width + in.left + in.right, askedHeight);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            Dimension cell = cellSize();
            Insets in = getInsets();
            return new Dimension(cell.width + in.left + in.right, cell.height + in.top + in.bottom);
        }

        @Override
        public void layoutContainer(Container parent) {
            Dimension cell = cellSize();
            Insets in = getInsets();
            int cols = columns(getWidth(), visibleCount());
            // the height asked for before this width was known may hold too few rows: ask again
            int height = ((visibleCount() + cols - 1) / cols) * cell.height + in.top + in.bottom;
            // The width check skips an unsized panel, and the askedHeight check means each larger
            // height is requested once, so layouts do not keep rescheduling each other.
            if (getWidth() > 0 && getHeight() < height && askedHeight < height) {
                askedHeight = height;
                SwingUtilities.invokeLater(NGridPane.this::revalidate);
            }
            int i = 0;
            for (Component c : getComponents()) {
                if (c.isVisible()) {
                    // i counts only visible components, so hidden ones leave no gap; with 4
                    // columns the sixth visible one (i = 5) goes to column 1 of row 1.
                    c.setBounds(in.left + (i % cols) * cell.width, in.top + (i / cols) * cell.height, cell.width,
                            cell.height);
                    i++;
                }
            }
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One arrow step scrolls a quarter of a cell.
        return orientation == SwingConstants.VERTICAL ? cellSize().height / 4 : cellSize().width / 4;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Stretches to the viewport's height when the content is shorter, and scrolls when it is
        // taller.
        return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }
}
