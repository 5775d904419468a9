package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Shows one component at a time, filling the panel; {@link #switchTo} puts another in its place.
 */
public class NSwitchPanel extends JPanel {

    /** The new component comes in from the left (going back). */
    public static final int FROM_LEFT = 0;
    /** The new component comes in from the right (going forward). */
    public static final int FROM_RIGHT = 1;

    public NSwitchPanel() {
        super(new BorderLayout());
    }

    /**
     * @param direction {@link #FROM_LEFT} or {@link #FROM_RIGHT}
     */
    public void switchTo(Component comp, int direction) {
        removeAll();
        add(comp, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
