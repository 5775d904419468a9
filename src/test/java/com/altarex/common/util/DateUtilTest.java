/*
 * Checks DateUtil's day, month, minute and second bounds, its calendar arithmetic, comparisons and
 * text labels against dates built field by field in the default time zone. Each expected value
 * comes from the date helper, and the millis helper gives the last millisecond of a range.
 */
package com.altarex.common.util;

import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class DateUtilTest {

    /**
     * Takes a month counted from 1 and subtracts 1 for Calendar's zero-based months. clear() runs
     * first so milliseconds start at zero rather than at the current instant; without it,
     * assertEquals on two Dates would differ by that stray millisecond.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    /**
     * Shifts a date by a number of milliseconds, e.g. 23:59:59 plus 999 gives the last instant of
     * a day.
     */
    private static Date millis(Date d, int ms) {
        return new Date(d.getTime() + ms);
    }

    @Test
    void dayAndMonthBoundsCoverTheWholeRange() {
        Date d = date(2024, 2, 15, 13, 45, 30);
        assertEquals(date(2024, 2, 15, 0, 0, 0), DateUtil.getMinTimeOfDay(d));
        // The end of a day is 23:59:59.999, not 23:59:59.000, so a range from the day's start to
        // its end takes in every millisecond.
        assertEquals(millis(date(2024, 2, 15, 23, 59, 59), 999), DateUtil.getMaxTimeOfDay(d));
        assertEquals(date(2024, 2, 1, 0, 0, 0), DateUtil.getMinTimeOfMonthByDate(d));
        // 2024 is a leap year, 2023 is not
        assertEquals(millis(date(2024, 2, 29, 23, 59, 59), 999), DateUtil.getMaxTimeOfMonthByDate(d));
        // February 2023 ends on the 28th, so the month end follows the year of the given date.
        assertEquals(millis(date(2023, 2, 28, 23, 59, 59), 999),
                DateUtil.getMaxTimeOfMonthByDate(date(2023, 2, 1, 0, 0, 0)));
        // an appointment slot: from second 0 of one minute to second 59 of another
        assertEquals(date(2024, 2, 15, 13, 45, 0), DateUtil.getMinSecondOfDate(d));
        assertEquals(millis(date(2024, 2, 15, 13, 45, 59), 999), DateUtil.getMaxSecondOfDate(d));
    }

    @Test
    void addingCrossesMonthAndYearEnds() {
        Date d = date(2024, 1, 31, 10, 0, 0);
        // 31 January plus one month has no 31 February; the expected value is 29 February in leap
        // 2024, so the day is clamped to the month's last day.
        assertEquals(date(2024, 2, 29, 10, 0, 0), DateUtil.addMonth2Date(d, 1));
        assertEquals(date(2023, 12, 31, 10, 0, 0), DateUtil.addMonth2Date(d, -1));
        assertEquals(date(2024, 2, 1, 10, 0, 0), DateUtil.addDay2Date(d, 1));
        assertEquals(date(2024, 1, 31, 11, 5, 0), DateUtil.addMinute2Date(d, 65));
        assertEquals(date(2025, 1, 31, 10, 0, 0), DateUtil.addYear2Date(d, 1));
        // The original date is unchanged after every add call, so the add methods return new dates
        // and leave their argument as it was.
        assertEquals(date(2024, 1, 31, 10, 0, 0), d);
    }

    @Test
    void minuteDifferenceIsSignedAndDropsPartMinutes() {
        Date start = date(2024, 3, 1, 9, 0, 0);
        // 10:30:59 less 9:00:00 is 90 minutes and 59 seconds; the expected 90 shows that the
        // seconds are dropped and that a later first argument gives a positive result.
        assertEquals(90, DateUtil.getMinuteDiffByDates(date(2024, 3, 1, 10, 30, 59), start));
        // An earlier first argument, 8:30 against 9:00, gives a negative count.
        assertEquals(-30, DateUtil.getMinuteDiffByDates(date(2024, 3, 1, 8, 30, 0), start));
    }

    @Test
    void sameDayAndSameMonthCompareTheYearToo() {
        Date d = date(2024, 5, 20, 8, 0, 0);
        assertTrue(DateUtil.isSamDay(d, date(2024, 5, 20, 23, 59, 59)));
        // The same month and day in another year does not count as the same day.
        assertFalse(DateUtil.isSamDay(d, date(2023, 5, 20, 8, 0, 0)));
        assertTrue(DateUtil.isSameYearAndMonth(d, date(2024, 5, 1, 0, 0, 0)));
        assertFalse(DateUtil.isSameYearAndMonth(d, date(2023, 5, 20, 8, 0, 0)));
    }

    @Test
    void monthsCountFromOneAndLabelsFollowTheDate() {
        // Month 12 is December here, so the month argument counts from 1, and the date is the
        // first of that month at midnight.
        Date d = DateUtil.buildDateByYearAndMonth(2024, 12);
        assertEquals(date(2024, 12, 1, 0, 0, 0), d);
        assertEquals(12, DateUtil.getMonthByDate(d));
        assertEquals(2024, DateUtil.getYearByDate(d));
        assertEquals("2024-12", DateUtil.getDateMonthFormat(d));
        assertEquals("2024年12月", DateUtil.formatDateMonth2YearAndMonth(d));
        // 1 December 2024 is a Sunday
        assertEquals("周日", DateUtil.getWeekofDate(d));
        assertEquals("周一", DateUtil.getWeekofDate(DateUtil.addDay2Date(d, 1)));
    }

    @Test
    void monthAndDayBirthdayMovesIntoAYearCountedFromNow() {
        // an imported birthday given as 0215 parses to 15 February 1970
        Date birthday = DateUtil.addYear2MonthDay(date(1970, 2, 15, 0, 0, 0), -30);
        // The expected year is read from the running clock, since the method keeps the month and
        // day and counts the year from the current one; the offset of -30 gives this year less 30.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(date(thisYear - 30, 2, 15, 0, 0, 0), birthday);
    }
}
