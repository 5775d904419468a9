package com.mitavio.ui;

import javax.swing.text.JTextComponent;

/**
 * The hint of {@link NTextHinter}, attached by its constructor.
 */
public class TextHinter extends NTextHinter {

    public TextHinter(String hint, JTextComponent textComp) {
        super(hint, textComp);
    }
}
