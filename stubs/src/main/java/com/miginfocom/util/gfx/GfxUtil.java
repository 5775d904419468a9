/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx;

import java.awt.Color;

public class GfxUtil {

    public static Color alphaColor(Color c, int alpha) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /** The color a fraction of the way from c1 to c2. */
    public static Color getCrossColor(Color c1, Color c2, float part) {
        return new Color(mix(c1.getRed(), c2.getRed(), part), mix(c1.getGreen(), c2.getGreen(), part),
                mix(c1.getBlue(), c2.getBlue(), part), mix(c1.getAlpha(), c2.getAlpha(), part));
    }

    private static int mix(int a, int b, float part) {
        return Math.round(a + (b - a) * part);
    }
}
