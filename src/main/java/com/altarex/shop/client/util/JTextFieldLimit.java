/*
 * Swing text document that caps the total length: each insertion is applied whole or dropped
 * whole, never cut to fit.
 */
package com.altarex.shop.client.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制输入长度的文本框文档：超出长度的输入被丢弃。
 */
public class JTextFieldLimit extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int limit;

	public JTextFieldLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
		if (str == null) {
			return;
		}
		// E.g. limit 5 with 3 characters present: pasting "abc" would make 6, so nothing is
		// inserted.
		if (getLength() + str.length() <= limit) {
			super.insertString(offs, str, attributes);
		}
	}
}
