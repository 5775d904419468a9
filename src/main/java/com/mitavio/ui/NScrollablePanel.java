package com.mitavio.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel for a scroll pane's view. By default it keeps its preferred size and scrolls; with
 * {@link Size#VIEWPORT} set for a direction it takes the viewport's width or height instead, so
 * its content wraps or stretches to the visible area rather than scrolling that way.
 */
public class NScrollablePanel extends JPanel implements Scrollable {

    public enum Size {
        VIEWPORT
    }

    private Size scrollableWidth;
    private Size scrollableHeight;

    public void setScrollableWidth(Size size) {
        this.scrollableWidth = size;
        revalidate();
    }

    public void setScrollableHeight(Size size) {
        this.scrollableHeight = size;
        revalidate();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return scrollableWidth == Size.VIEWPORT;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return scrollableHeight == Size.VIEWPORT;
    }
}
