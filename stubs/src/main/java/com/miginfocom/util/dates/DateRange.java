/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.util.Locale;
import java.util.TimeZone;

public class DateRange extends MutableDateRange {

    /** An empty range at this moment. */
    public DateRange() {
        this(System.currentTimeMillis(), System.currentTimeMillis(), true);
    }

    /** Count units of the range type, from the start of the unit that holds the millisecond. */
    public DateRange(long millis, int rangeType, int count, TimeZone timeZone, Locale locale) {
        this(millis, millis, true);
        setSize(rangeType, count, null);
    }

    public DateRange(long start, long end, boolean hasTime) {
        super(start, end, hasTime);
    }
}
