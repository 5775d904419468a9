/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.layout;

import com.miginfocom.util.dates.BoundaryRounder;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

/** Holder: activities placed by their time bounds. */
public class TimeBoundsLayout extends ActivityLayout {

    public TimeBoundsLayout(AtNumber a1, AtNumber a2, AtNumber a3, AtNumber a4, AtNumber a5, int i, AtNumber a6, AtNumber a7,
            Object o, String[] names, BoundaryRounder rounder) {
    }
}
