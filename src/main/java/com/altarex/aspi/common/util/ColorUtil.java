/*
 * Builds evenly spaced display colours from an index and renders any colour as a "#rrggbb" string.
 */
package com.altarex.aspi.common.util;

import java.awt.Color;

/**
 * 颜色工具类
 */
public class ColorUtil {

    private static final float colorS = 0.7f;
    private static final float colorB = 0.7f;

    /**
     * 获取一个RGB颜色，色调按序号在总数内均匀分布
     */
    public static Color getRandColor(int idx, int totalCount) {
        double total = totalCount;
        // The hue is (idx+1)/totalCount. For idx 0 of 3 that is 1/3. Saturation and brightness
        // stay fixed at 0.7.
        double item = 1/total;
        // Color.HSBtoRGB keeps only the fractional part of the hue, so idx = totalCount - 1 gives
        // hue 1.0, the same as 0.
        float colorH = (float)(item*(idx+1));
        int colorRGB = Color.HSBtoRGB(colorH,colorS,colorB);
        return new Color(colorRGB);
    }

    public static String toHexFromColor(Color color){
        String r, g, b;
        r = Integer.toHexString(color.getRed());
        // Pads single hex digits, so a red value of 10 becomes "0a" rather than "a".
        r = r.length()<2 ? ('0'+r) : r;
        g = Integer.toHexString(color.getGreen());
        g = g.length()<2 ? ('0'+g) : g;
        b = Integer.toHexString(color.getBlue());
        b = b.length()<2 ? ('0'+b) : b;
        return '#'+r+g+b;
    }

    public static void main(String args[]){
        Color color = getRandColor(0, 3);
        System.out.print(toHexFromColor(color));
    }
}
