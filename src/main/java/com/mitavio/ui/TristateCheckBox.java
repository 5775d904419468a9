package com.mitavio.ui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A check box with a third, partly checked state, drawn as a bar across the box.
 */
public class TristateCheckBox extends JCheckBox {

    public enum State {
        CHECKED, UNCHECKED, PARTIAL
    }

    private State state = State.UNCHECKED;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        setSelected(state == State.CHECKED);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Icon icon = getIcon() != null ? getIcon() : UIManager.getIcon("CheckBox.icon");
        if (state != State.PARTIAL || icon == null) {
            return;
        }
        Insets in = getInsets();
        Rectangle view = new Rectangle(in.left, in.top, getWidth() - in.left - in.right,
                getHeight() - in.top - in.bottom);
        Rectangle iconR = new Rectangle();
        SwingUtilities.layoutCompoundLabel(this, g.getFontMetrics(getFont()), getText(), icon, getVerticalAlignment(),
                getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), view, iconR,
                new Rectangle(), getIconTextGap());
        g.setColor(getForeground());
        g.fillRect(iconR.x + 3, iconR.y + iconR.height / 2 - 1, iconR.width - 6, 2);
    }
}
