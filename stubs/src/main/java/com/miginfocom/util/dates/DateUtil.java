/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.util.Calendar;

public class DateUtil {

    /** Whether both dates lie in the same unit of the range type (41 year ... 46 minute). */
    public static boolean isInSame(Calendar c1, Calendar c2, int rangeType) {
        return ImmutableDateRange.floor(c1.getTimeInMillis(), rangeType) == ImmutableDateRange.floor(c2.getTimeInMillis(), rangeType);
    }
}
