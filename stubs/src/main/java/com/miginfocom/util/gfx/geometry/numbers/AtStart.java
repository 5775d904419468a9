/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry.numbers;

/** A position counted from the start. */
public class AtStart extends AtNumber {

    public static final AtStart START0 = new AtStart(0);

    public AtStart(float value) {
        super(value);
    }

    public float getValue(float start, float end) {
        return start + value;
    }
}
