/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.util.EventObject;

/** A selected range that changes: type 1 while the mouse drags it, type 2 once it is set. */
public class DateChangeEvent extends EventObject {

    private final MutableDateRange newRange;
    private final int type;

    public DateChangeEvent(Object source, MutableDateRange newRange, int type) {
        super(source);
        this.newRange = newRange;
        this.type = type;
    }

    public MutableDateRange getNewRange() {
        return newRange;
    }

    public int getType() {
        return type;
    }
}
