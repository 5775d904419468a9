/*
 * Swing text model for a decimal field that may be negative: an insert is applied only when the
 * whole new text stays a valid number within a length limit.
 */
package com.altarex.shop.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 小数输入框文档，允许负数
 */
public class MyDoubleDocument extends PlainDocument {

    private Pattern pattern;

    private Matcher m;

    /**
     * An optional minus, at least one digit, then optionally a dot followed by at least one digit;
     * matches() checks the whole text.
     */
    private String pat = "(-?)[0-9]+([.]{1}[0-9]+){0,1}$";

    /**
     * The maximum length, not counting a leading minus: a limit of 5 admits both "12.34" and
     * "-12.34".
     */
    private int limit;

    /**
     * Constructor
     */
    public MyDoubleDocument(int limit) {
        this.limit = limit;
        pattern = Pattern.compile(pat);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    @Override
    public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
        // A lone minus at offset 0 is allowed whenever the text has no minus yet, without the
        // pattern or limit check.
        if (offs == 0 && str.equals("-") && !getText(0, getLength()).startsWith("-")) {
            super.insertString(offs, str, attributes);
            return;
        }
        // The whole text that would result from the insert is checked.
        String tmp = getText(0, offs) + str + getText(offs, getLength() - offs);
        int i = getText(0, getLength()).indexOf(".");
        // A trailing dot is accepted when it is the only dot and the text before it passes the checks.
        if (tmp.endsWith(".") && tmp.indexOf(".") == tmp.length() - 1) {
            // The pattern needs digits after a dot, so "12." is checked as "12". Text with a
            // second dot goes to the else branch and fails there.
            m = pattern.matcher(tmp.substring(0, tmp.length() - 1));
            if (m.matches() && tmp.length() <= (tmp.startsWith("-") ? this.limit + 1 : this.limit)) {
                super.insertString(offs, str, attributes);
            }
            return;
        } else {
            m = pattern.matcher(tmp);
            if (m.matches()) {
                if (tmp.startsWith("-")) {
                    if (tmp.length() <= (this.limit + 1)) {
                        super.insertString(offs, str, attributes);
                    }
                } else {
                    if (tmp.length() <= this.limit) {
                        super.insertString(offs, str, attributes);
                    }
                }

            }
        }
    }
}
