/*
 * Supplies colors for the client UI in three ways: from a fixed palette of ten hex strings, as
 * evenly spaced hues from HSB, and as "#rrggbb" strings built from a Color.
 */
package com.altarex.shop.client.util;

import java.awt.Color;

public class Jk2cloudColorUtil {
	
	public static final String[] empColorStrArray = { 
			"#1f5b5e", 
			"#30aabc", 
			"#337bac", 
			"#3ca2e9", 
			"#45c9c0", 
			"#a2c33f", 
			"#eea857", 
			"#ef657a", 
			"#f0dd53", 
			"#f66a66"};
	
	/**
	 * idx must be 0 to 9 or the array access throws.
	 */
	public static Color getColorByIdx(int idx) {
		String colorStr = empColorStrArray[idx];
		return Color.decode(colorStr);
	}
	
	private static final float colorS = 0.7f;
	private static final float colorB = 0.7f;
	/**
	 * 按序号获取颜色
	 * @param idx
	 * @param totalCount
	 * @return
	 */
	public static Color getRandColor(int idx, int totalCount) {
		double total = totalCount;
		double item = (1 / total);
		int rgb = Color.HSBtoRGB((float) (item * (idx + 1)), colorS, colorB);
		return new Color(rgb);
	}
	/**
	 * 将color转化为hex字符串
	 * @param color
	 * @return
	 */
	public static String toHexFromColor(Color color) {
		String r, g, b;
		StringBuilder su = new StringBuilder();
		r = Integer.toHexString(color.getRed());
		// Pads one-digit channels, so red 5 becomes "05". The output uses lowercase hex digits and
		// leaves out alpha.
		r = r.length() < 2 ? ('0' + r) : r;
		g = Integer.toHexString(color.getGreen());
		g = g.length() < 2 ? ('0' + g) : g;
		b = Integer.toHexString(color.getBlue());
		b = b.length() < 2 ? ('0' + b) : b;
		su.append('#');
		su.append(r);
		su.append(g);
		su.append(b);
		return su.toString();
	}
	
	
	/**
	 * 按序号获取颜色
	 * @param idx
	 * @param totalCount
	 * @param colorS
	 * @param colorB
	 * @return
	 */
	public static Color getRandColor(int idx, int totalCount, float colorS, float colorB) {
		double total = totalCount;
		double item = (1 / total);
		int rgb = Color.HSBtoRGB((float) (item * (idx + 1)), colorS, colorB);
		return new Color(rgb);
	}
	
}
