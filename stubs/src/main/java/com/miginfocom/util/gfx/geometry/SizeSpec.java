/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry;

import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

/** A size: the first of min, preferred and max that is given. */
public class SizeSpec {

    private final AtNumber size;

    public SizeSpec(AtNumber min, AtNumber preferred, AtNumber max) {
        this.size = min != null ? min : preferred != null ? preferred : max;
    }

    public float getSize() {
        return size == null ? 0 : size.getValue(0, 0);
    }
}
