package com.mitavio.ui;

import javax.swing.JComponent;

/**
 * Gives a component the tip shown when the mouse rests on it.
 */
public class NToolTip {

    private NToolTip() {
    }

    public static void attach(JComponent comp, String tip) {
        comp.setToolTipText(tip);
    }
}
