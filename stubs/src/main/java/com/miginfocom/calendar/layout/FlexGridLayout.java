/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.layout;

import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

/** Holder: activities placed in a flexible grid. */
public class FlexGridLayout extends ActivityLayout {

    public FlexGridLayout(AtNumber a1, AtNumber a2, boolean b1, boolean b2, int i1, Object o, int i2, int i3, int i4, AbsRect place, String[] names) {
    }
}
