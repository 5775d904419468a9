package com.mitavio.ui;

/**
 * A link-styled button; the same as {@link JLinkLabel}.
 */
public class NLinkButton extends JLinkLabel {
}
