package com.mitavio.ui;

import javax.swing.JToolBar;

/**
 * The fixed tool bar of a module's navigation buttons.
 */
public class NNavToolBar extends JToolBar {

    public NNavToolBar() {
        setFloatable(false);
    }
}
