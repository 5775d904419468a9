/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry.numbers;

/** A fixed size, whatever the start and end. */
public class AtFixed extends AtNumber {

    public AtFixed(float value) {
        super(value);
    }

    public float getValue(float start, float end) {
        return value;
    }
}
