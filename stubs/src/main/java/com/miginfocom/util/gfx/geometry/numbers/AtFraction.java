/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry.numbers;

/** A position at a fraction of the way from start to end. */
public class AtFraction extends AtNumber {

    public static final AtFraction CENTER = new AtFraction(0.5f);

    public AtFraction(float value) {
        super(value);
    }

    public float getValue(float start, float end) {
        return start + (end - start) * value;
    }
}
