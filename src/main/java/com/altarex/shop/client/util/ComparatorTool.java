package com.altarex.shop.client.util;

import com.mitavio.util.PinYinTool;

import java.util.Comparator;

/**
 * Comparators for the sortable list columns, and the keyword match of the search boxes.
 * Cells that hold no number (empty, "长期有效", "不限次数") sort before every number.
 */
public class ComparatorTool {

	/** Amount columns: a Number, or text such as "1,234.50" or "¥12". */
	public static Comparator<Object> getDoubleComparator() {
		return (a, b) -> compareNumbers(toNumber(a, false), toNumber(b, false), a, b);
	}

	/** Columns whose text mixes a number with words, such as "30分钟": only the digits count. */
	public static Comparator<Object> getOnlyDoubleComparator() {
		return (a, b) -> compareNumbers(toNumber(a, true), toNumber(b, true), a, b);
	}

	/** Count columns: whole numbers. */
	public static Comparator<Object> getIntComparator() {
		return (a, b) -> {
			Double x = toNumber(a, false);
			Double y = toNumber(b, false);
			return compareNumbers(x == null ? null : Double.valueOf(x.longValue()), y == null ? null : Double.valueOf(y.longValue()), a, b);
		};
	}

	/** The text contains the keyword, or its pinyin initials contain those of the keyword. */
	public static boolean match(String text, String keyword) {
		if (text == null || keyword == null || keyword.isEmpty()) {
			return false;
		}
		return text.contains(keyword) || matchPinYin(text, keyword);
	}

	/** The pinyin initials of the text contain those of the keyword, ignoring case. */
	public static boolean matchPinYin(String text, String keyword) {
		if (text == null || keyword == null || keyword.isEmpty()) {
			return false;
		}
		String textCaps = PinYinTool.getPinYinCaps(text);
		String keywordCaps = PinYinTool.getPinYinCaps(keyword);
		return textCaps != null && keywordCaps != null && textCaps.toUpperCase().contains(keywordCaps.toUpperCase());
	}

	private static int compareNumbers(Double x, Double y, Object a, Object b) {
		if (x != null && y != null) {
			return Double.compare(x, y);
		}
		if (x != null) {
			return 1;
		}
		if (y != null) {
			return -1;
		}
		return String.valueOf(a == null ? "" : a).compareTo(String.valueOf(b == null ? "" : b));
	}

	private static Double toNumber(Object value, boolean digitsOnly) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String s = value.toString().trim();
		s = digitsOnly ? s.replaceAll("[^0-9.\\-]", "") : s.replace(",", "").replace("¥", "").replace("￥", "").trim();
		if (s.isEmpty()) {
			return null;
		}
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
