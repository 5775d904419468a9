/*
 * Swing document for non-negative decimals: each insertion is first tried on a copy of the current
 * text, and is kept only if the result fits the length limit and matches the digit pattern.
 */
package com.altarex.shop.client.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 非负小数输入框文档：总长度不超过 limit，小数位不超过 scale（默认两位）。
 */
public class PlusDouble2Document extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int limit;

	private final Pattern pattern;

	public PlusDouble2Document(int limit) {
		this(limit, 2);
	}

	public PlusDouble2Document(int limit, int scale) {
		this.limit = limit;
		// With scale 2 the pattern accepts "12", "12." and "12.34" but rejects ".5", "-1" and
		// "1.234".
		this.pattern = Pattern.compile("^[0-9]+([.][0-9]{0," + scale + "})?$");
	}

	@Override
	public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
		if (str == null) {
			return;
		}
		String current = getText(0, getLength());
		String tmp = current.substring(0, offs) + str + current.substring(offs);
		if (tmp.length() <= limit && pattern.matcher(tmp).matches()) {
			super.insertString(offs, str, attributes);
		}
	}
}
