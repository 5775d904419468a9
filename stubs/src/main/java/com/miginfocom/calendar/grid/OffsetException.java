/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.grid;

/** Holder: grid lines left out at an offset. */
public class OffsetException extends GridLineException {

    public OffsetException(GridLineRepetition repetition) {
    }
}
