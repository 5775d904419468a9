package com.altarex.shop.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 收礼金额
 */
public class PresentDoubleDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;
	private Pattern pattern;

	private Matcher m;

	/**
	 * The integer part may contain only the digits 0 and 1, followed by at most two decimals.
	 * "1.99" and "10" match; "2" does not.
	 */
	private String pat = "^[0-1]+([.]{1}[0-9]{0,2}){0,1}$";

	private int limit;

	public PresentDoubleDocument(int limit) {
		this.limit = limit;
		pattern = Pattern.compile(pat);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.
	 * swing.text.AttributeSet)
	 */
	@Override
	public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {

		// The whole resulting text is checked.
		String tmp = getText(0, offs) + str + getText(offs, getLength() - offs);
		int i = getText(0, getLength()).indexOf(".");
		// A trailing dot is accepted when none exists yet, if the result fits the pattern and the limit.
		if (i == -1 && str.endsWith(".") && tmp.length() <= this.limit && pattern.matcher(tmp).matches()) {
			super.insertString(offs, str, attributes);
			return;
		} else {
			m = pattern.matcher(tmp);
			if (m.matches()) {
				if (tmp.length() <= this.limit) {
					super.insertString(offs, str, attributes);
				}
			}
		}
	}
	
	public static void main(String[] args){
	    String reg = "^[0-1]+([.]{1}[0-9]{0,2}){0,1}$";
	    String str = "1.99";
	    System.out.println(str.matches(reg));
	}
}
