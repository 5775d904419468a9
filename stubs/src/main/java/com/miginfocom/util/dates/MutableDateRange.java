/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.util.Calendar;

/** A date range whose start and end can be changed. */
public class MutableDateRange extends ImmutableDateRange {

    public MutableDateRange(long start, long end, boolean hasTime) {
        super(start, end, hasTime, null, null);
    }

    public void setToRange(ImmutableDateRange range) {
        start = range.getStartMillis();
        end = range.getEndMillis();
        hasTime = range.getHasTime();
    }

    /** Sets a calendar field of the start; the end stays, unless it would come before the start. */
    public void setStartField(int field, int value) {
        Calendar c = getStart();
        c.set(field, value);
        start = c.getTimeInMillis();
        end = Math.max(start, end);
    }

    public void setMillisSpanned(long millis, boolean inclusiveEnd, boolean roundUp) {
        end = start + millis;
    }

    /** Becomes count units of the range type, from the start of the unit that holds the start. */
    public void setSize(int rangeType, int count, Object alignment) {
        start = floor(start, rangeType);
        end = add(start, rangeType, count) - 1;
    }
}
