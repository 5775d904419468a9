package com.altarex.shop.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 非负小数输入框文档
 */
public class PlusDoubleDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private int limit;

	private Pattern pattern;

	private Matcher m;

	/**
	 * Digits with at most one fraction part; a sign is never accepted.
	 */
	private String pat = "^[0-9]+([.]{1}[0-9]+){0,1}$";

	/**
	 * Constructor
	 */
	public PlusDoubleDocument(int limit) {
		this.limit = limit;
		pattern = Pattern.compile(pat);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Document#insertString(int, java.lang.String,
	 * javax.swing.text.AttributeSet)
	 */
	@Override
	public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
		// The whole resulting text (before the caret, the insert, and after it) is checked.
		String tmp = getText(0, offs) + str + getText(offs, getLength() - offs);
		int i = getText(0, getLength()).indexOf(".");
		// A trailing dot is accepted when none exists yet, if the digits before it are valid and within the limit.
		if (i == -1 && tmp.endsWith(".") && tmp.length() <= this.limit
				&& pattern.matcher(tmp + "0").matches()) {
			super.insertString(offs, str, attributes);
			return;
		} else {
			// A dot the text already ends with may still get digits typed before it.
			m = pattern.matcher(tmp.endsWith(".") ? tmp + "0" : tmp);
			if (m.matches()) {
				if (tmp.length() <= this.limit) {
					super.insertString(offs, str, attributes);
				}
			}
		}
	}
}
