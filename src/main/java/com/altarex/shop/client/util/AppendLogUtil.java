/*
 * Appends a message to the end of a JTextPane's styled document in a foreground colour chosen by
 * level, then moves the caret to the end so the newest line shows. The four public methods differ
 * only in the colour they pass to the shared append.
 */
package com.altarex.shop.client.util;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * 导入日志：按级别用不同颜色把一行追加到日志面板末尾，并滚动到最后。
 */
public class AppendLogUtil {

	private static final Color INFO_COLOR = new Color(0x3E, 0x3E, 0x3E);
	private static final Color WARN_COLOR = new Color(0xF0, 0x8C, 0x1E);
	private static final Color ERROR_COLOR = new Color(0xE6, 0x62, 0x77);
	private static final Color GOOD_NEWS_COLOR = new Color(0x54, 0xB9, 0x8F);

	public static void appendInfoLog(JTextPane pane, String msg) {
		append(pane, msg, INFO_COLOR);
	}

	public static void appendWarnLog(JTextPane pane, String msg) {
		append(pane, msg, WARN_COLOR);
	}

	public static void appendErrorLog(JTextPane pane, String msg) {
		append(pane, msg, ERROR_COLOR);
	}

	public static void appendGoodNewsLog(JTextPane pane, String msg) {
		append(pane, msg, GOOD_NEWS_COLOR);
	}

	private static void append(JTextPane pane, String msg, Color color) {
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setForeground(attr, color);
		StyledDocument doc = pane.getStyledDocument();
		// Null becomes an empty line, and a newline is added only when missing, so "ok\n" is not
		// doubled.
		String line = msg == null ? "" : msg;
		if (!line.endsWith("\n")) {
			line += "\n";
		}
		try {
			doc.insertString(doc.getLength(), line, attr);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		// This runs after the insert, so the caret lands on the new length even if the insert
		// failed.
		pane.setCaretPosition(doc.getLength());
	}
}
