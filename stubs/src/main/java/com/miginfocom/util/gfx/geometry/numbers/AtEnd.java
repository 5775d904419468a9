/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry.numbers;

/** A position counted from the end. */
public class AtEnd extends AtNumber {

    public static final AtEnd END0 = new AtEnd(0);
    public static final AtEnd END1 = new AtEnd(1);

    public AtEnd(float value) {
        super(value);
    }

    public float getValue(float start, float end) {
        return end + value;
    }
}
