/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A range of time from a start to an end millisecond, and whether it has a time of day. Range
 * types: 41 year, 42 month, 43 week, 44 day, 45 hour, 46 minute.
 */
public class ImmutableDateRange {

    protected long start;
    protected long end;
    protected boolean hasTime;

    public ImmutableDateRange(long start, long end) {
        this(start, end, true, null, null);
    }

    public ImmutableDateRange(long start, long end, boolean hasTime, TimeZone timeZone, Locale locale) {
        this.start = start;
        this.end = end;
        this.hasTime = hasTime;
    }

    public long getStartMillis() {
        return start;
    }

    public long getEndMillis() {
        return end;
    }

    public Date getStartTime() {
        return new Date(start);
    }

    public Date getEndTime() {
        return new Date(end);
    }

    public Calendar getStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        return c;
    }

    public boolean getHasTime() {
        return hasTime;
    }

    public long getMillisSpanned(boolean inclusiveEnd, boolean roundUp) {
        return end - start;
    }

    public MutableDateRange getDateRangeClone() {
        return new DateRange(start, end, hasTime);
    }

    /** The start of the unit of the range type that holds the millisecond. */
    public static long floor(long millis, int rangeType) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        if (rangeType <= 45) {
            c.set(Calendar.MINUTE, 0);
        }
        if (rangeType <= 44) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (rangeType == 43) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        }
        if (rangeType <= 42) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (rangeType <= 41) {
            c.set(Calendar.MONTH, Calendar.JANUARY);
        }
        return c.getTimeInMillis();
    }

    /** The millisecond count units of the range type later. */
    public static long add(long millis, int rangeType, int count) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        c.add(rangeType >= 41 && rangeType <= 46 ? fields[rangeType - 41] : Calendar.SECOND, count);
        return c.getTimeInMillis();
    }
}
