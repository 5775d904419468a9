package com.altarex.shop.client.ui.settlement;

import com.altarex.shop.client.ui.PaySeparatorUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * The line between two stored-value card payment panels of the checkout screen.
 */
public class SeparatorPane extends JPanel {

    public SeparatorPane() {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
        JSeparator separator = new JSeparator();
        separator.setUI(new PaySeparatorUI());
        add(separator, BorderLayout.CENTER);
    }
}
