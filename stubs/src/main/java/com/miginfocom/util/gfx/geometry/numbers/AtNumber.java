/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.gfx.geometry.numbers;

/** A position between a start and an end: the common base of AtStart, AtEnd, AtFraction and AtFixed. */
public abstract class AtNumber {

    protected final float value;

    protected AtNumber(float value) {
        this.value = value;
    }

    /** The position this number gives between start and end. */
    public abstract float getValue(float start, float end);
}
