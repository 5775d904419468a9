/*
 * Accepts an insertion only if the existing text plus the new text matches a single Chinese
 * numeral from one to ten. The field therefore holds at most one character, and any other input
 * beeps.
 */
package com.altarex.shop.client.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *
 * 中文数字文本框Document简单文档类
 *
 * <br>
 * The chinese number document of JTextField.<br>
 * <br>
 */
public class ChineseNumberDocument extends PlainDocument {

	private String reg = "[一二三四五六七八九十]";

	@Override
	public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
		// The new text is appended regardless of offset. That is sufficient here because any
		// accepted result is a single character.
		String str = this.getText(0, this.getLength()) + s;  // 新的字符串，这里可以简单的看作用户实际输入的一串字符
		if(str.matches(reg)) {
			super.insertString(offset, s, attributeSet);
		}
		else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

}
