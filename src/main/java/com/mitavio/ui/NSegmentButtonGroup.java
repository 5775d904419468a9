/*
 * A horizontal row of buttons that paints a 3 px bar under each selected, visible button after the
 * buttons themselves are drawn. The buttons hold their own selection state. setBtnSelected does
 * not unselect the other buttons, so clearSelected must be called first if only one button should
 * be marked.
 */
package com.mitavio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A row of buttons of which one is marked selected, with a bar under it.
 */
public class NSegmentButtonGroup extends JPanel {

    private static final Color SELECTED_COLOR = new Color(37, 129, 237);

    public NSegmentButtonGroup() {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    }

    public void setBtnSelected(AbstractButton btn) {
        btn.setSelected(true);
        repaint();
    }

    public void clearSelected() {
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setSelected(false);
            }
        }
        repaint();
    }

    /** Enables or disables every button of the row. */
    public void setPaneEnabled(boolean b) {
        // Sets the panel's own flag as well, so isEnabled on the group matches its buttons.
        setEnabled(b);
        for (Component c : getComponents()) {
            c.setEnabled(b);
        }
    }

    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        g.setColor(SELECTED_COLOR);
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).isSelected() && c.isVisible()) {
                // This is painted after super.paintChildren, so the bar covers the bottom 3 pixels
                // of the button instead of being hidden beneath it.
                g.fillRect(c.getX(), c.getY() + c.getHeight() - 3, c.getWidth(), 3);
            }
        }
    }
}
