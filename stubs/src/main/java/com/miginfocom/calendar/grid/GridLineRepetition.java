/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.grid;

/** Holder: which grid lines repeat. */
public class GridLineRepetition {

    public GridLineRepetition(int offset, int count, Object o1, Object o2, int i, String s, Object o3, Object o4) {
    }
}
