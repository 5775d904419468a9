/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.repetition;

import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

/** Holder: how header labels repeat. */
public class DefaultRepetition {

    public DefaultRepetition(int offset, int interval, AtNumber start, AtNumber end) {
    }
}
