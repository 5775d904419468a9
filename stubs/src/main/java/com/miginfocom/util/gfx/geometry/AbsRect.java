/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry;

import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

import java.awt.Insets;

/** A rectangle given by its four edges, each placed between the start and end of the outer one. */
public class AbsRect extends PlaceRect {

    private final AtNumber x1, y1, x2, y2;

    public AbsRect(AtNumber x1, AtNumber y1, AtNumber x2, AtNumber y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public AbsRect(AtNumber x1, AtNumber y1, AtNumber x2, AtNumber y2, Object minSize, Object maxSize, Insets insets) {
        this(x1, y1, x2, y2);
    }

    /** Rows from y1 to y2 when the outer rectangle holds the rows 0 to count. */
    public int[] getRows(int count) {
        return new int[]{Math.round(y1.getValue(0, count)), Math.round(y2.getValue(0, count))};
    }
}
