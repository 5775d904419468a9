package com.mitavio.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that holds at most a given number of characters; inserted text past the limit is
 * cut off.
 */
public class TextFieldLimiter extends PlainDocument {

    private final int limit;

    public TextFieldLimiter(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        int room = limit - getLength();
        if (room <= 0) {
            return;
        }
        super.insertString(offs, str.length() > room ? str.substring(0, room) : str, a);
    }
}
