package com.mitavio.ui.util;

import java.awt.CardLayout;
import java.awt.Container;

/**
 * Switches the cards of a container whose layout is a CardLayout, by card name.
 */
public class CardLayoutWrapper {

    private final Container container;

    public CardLayoutWrapper(Container container) {
        this.container = container;
    }

    /** Shows the card added under the name; an unknown name leaves the shown card as it is. */
    public void show(String name) {
        ((CardLayout) container.getLayout()).show(container, name);
    }
}
