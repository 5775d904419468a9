package com.mitavio.ui;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A section title: bold text a little larger than a plain label.
 */
public class NTitle extends JLabel {

    public NTitle() {
        setFont(getFont().deriveFont(Font.BOLD, getFont().getSize2D() + 2));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }
}
