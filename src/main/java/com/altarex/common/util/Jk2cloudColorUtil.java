/*
 * Supplies colors for indexed items, either from a fixed ten-entry hex palette or by spacing hues
 * evenly around the HSB wheel, and formats a color back as a "#rrggbb" string.
 */
package com.altarex.common.util;

import java.awt.Color;

public class Jk2cloudColorUtil {

    /**
     * Only getColorByIdx reads this palette, so its idx must be 0 to 9 or the array access throws.
     */
    public static final String[] empColorStrArray = {"#1f5b5e", "#30aabc", "#337bac", "#3ca2e9",
            "#45c9c0", "#a2c33f", "#eea857", "#ef657a", "#f0dd53", "#f66a66"
    };
    private static final float colorS = 0.7f;
    private static final float colorB = 0.7f;

    public static Color getColorByIdx(int idx) {
        return Color.decode(empColorStrArray[idx]);
    }

    public static Color getRandColor(int idx, int totalCount) {
        // hue spread evenly over totalCount slots
        double value = 1.0d / totalCount;
        // For totalCount 4, idx 0 gives hue 0.25 and idx 3 gives hue 1.0, which HSBtoRGB wraps to
        // the same red as hue 0.
        int hsbToRGB = Color.HSBtoRGB((float) (value * (idx + 1)), colorS, colorB);
        return new Color(hsbToRGB);
    }

    public static String toHexFromColor(Color color) {
        String r, g, b;
        StringBuilder su = new StringBuilder();
        r = Integer.toHexString(color.getRed());
        // Pads a single hex digit, so red 10 becomes "0a" and the result always has six digits.
        r = r.length() < 2 ? '0' + r : r;
        g = Integer.toHexString(color.getGreen());
        g = g.length() < 2 ? '0' + g : g;
        b = Integer.toHexString(color.getBlue());
        b = b.length() < 2 ? '0' + b : b;
        su.append(r);
        su.append(g);
        su.append(b);
        return su.insert(0,'#').toString();
    }

    /**
     * Same hue spacing, with caller-chosen saturation and brightness.
     */
    public static Color getRandColor(int idx, int totalCount, float colorS, float colorB) {
        double value = 1.0d / totalCount;
        int hsbToRGB = Color.HSBtoRGB((float) (value * (idx + 1)), colorS, colorB);
        return new Color(hsbToRGB);
    }

    public static int[] getRandRGB(int idx, int totalCount) {
        // Same hue formula, returned as red, green and blue values from 0 to 255.
        Color color = Color.getHSBColor((float) ((1.0d / totalCount) * (idx + 1)), colorS, colorB);
        int[] rgb = new int[3];
        rgb[0] = color.getRed();
        rgb[1] = color.getGreen();
        rgb[2] = color.getBlue();
        return rgb;
    }

}
