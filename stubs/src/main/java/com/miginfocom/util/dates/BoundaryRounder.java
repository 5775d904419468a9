/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

/** Holder: how activities are rounded to a boundary. */
public class BoundaryRounder {

    public BoundaryRounder(int boundary, boolean roundStart, boolean roundEnd, boolean b, Object o1, Object o2, int i) {
    }
}
