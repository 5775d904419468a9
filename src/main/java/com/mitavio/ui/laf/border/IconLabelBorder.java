package com.mitavio.ui.laf.border;

import java.awt.Image;

/**
 * 带图标和标题的边框，同 {@link NIconLabelBorder}。
 */
public class IconLabelBorder extends NIconLabelBorder {

    public IconLabelBorder(String title) {
        super(title);
    }

    public IconLabelBorder(Image icon, String title) {
        super(icon, title);
    }
}
