/*
 * Trims each inserted string with StringLengUtil.trimToByteLength, then inserts it through
 * PlainDocument. The limit is the byte length of the existing text plus the byte length of the
 * inserted string.
 */
package com.altarex.shop.client.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 字节串文本框限定器
 *
 */
@Deprecated
public class ByteStringTextFieldLimiter extends PlainDocument {

	@Override
	public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
		int oldSize = StringLengUtil.getUnicodeByteLength(getText(0, getLength())), appendSize = StringLengUtil
		    .getUnicodeByteLength(str);

		if (str != null) {
			str = StringLengUtil.trimToByteLength(str, oldSize + appendSize);
		}

		super.insertString(offs, str, attributes);
	}

}
