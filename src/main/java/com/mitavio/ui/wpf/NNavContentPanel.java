package com.mitavio.ui.wpf;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A module page of an {@link NNavContainer}: the page itself, and the tab button that shows it in
 * the container's nav menu. The container calls onInit once when the page is added, onShow and
 * onHide as the user moves between pages, and onDestroy when it removes the page.
 */
public class NNavContentPanel extends JPanel {

    private final JToggleButton tabButton = new JToggleButton();

    public NNavContentPanel() {
        super(new BorderLayout());
    }

    public AbstractButton getTabButton() {
        return tabButton;
    }

    public void setTabIcon(Icon icon) {
        tabButton.setIcon(icon);
    }

    public void setTabText(String text) {
        tabButton.setText(text);
    }

    /** Names the page within its container; pages of one class share a name by default. */
    public String getComponentUUID() {
        return getClass().getName();
    }

    public void onInit() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
