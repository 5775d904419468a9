package com.altarex.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算工具。 Each method returns a new Date and leaves its arguments unchanged. Months are
 * counted 1 to 12.
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = calendar(date);
        c.add(field, amount);
        return c.getTime();
    }

    public static Date addMinute2Date(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date addDay2Date(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * A day past the end of the target month falls back to its last day: 31 January plus one
     * month gives 28 or 29 February.
     */
    public static Date addMonth2Date(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addYear2Date(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * Keeps the month and day (and time) of the date and puts them in the current year plus
     * years: a birthday given as month and day only, 0215 with -30, becomes 15 February thirty
     * years ago.
     */
    public static Date addYear2MonthDay(Date date, int years) {
        Calendar c = calendar(date);
        c.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + years);
        return c.getTime();
    }

    /**
     * The first day of the month, at 00:00:00.000.
     */
    public static Date buildDateByYearAndMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTime();
    }

    public static int getYearByDate(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonthByDate(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getMonthOfYearByDate(Date date) {
        return getMonthByDate(date);
    }

    /**
     * 周日 to 周六.
     */
    public static String getWeekofDate(Date date) {
        return WEEK_DAYS[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whole minutes from start to end, negative when end is earlier; a part minute is dropped.
     */
    public static int getMinuteDiffByDates(Date end, Date start) {
        return (int) ((end.getTime() - start.getTime()) / 60000L);
    }

    public static boolean isSamDay(Date d1, Date d2) {
        Calendar c1 = calendar(d1);
        Calendar c2 = calendar(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYearAndMonth(Date d1, Date d2) {
        Calendar c1 = calendar(d1);
        Calendar c2 = calendar(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * The same minute, at second 0 and millisecond 0.
     */
    public static Date getMinSecondOfDate(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * The same minute, at second 59 and millisecond 999.
     */
    public static Date getMaxSecondOfDate(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * The same day at 00:00:00.000.
     */
    public static Date getMinTimeOfDay(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        return getMinSecondOfDate(c.getTime());
    }

    /**
     * The same day at 23:59:59.999.
     */
    public static Date getMaxTimeOfDay(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        return getMaxSecondOfDate(c.getTime());
    }

    /**
     * The first day of the date's month at 00:00:00.000.
     */
    public static Date getMinTimeOfMonthByDate(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getMinTimeOfDay(c.getTime());
    }

    /**
     * The last day of the date's month at 23:59:59.999.
     */
    public static Date getMaxTimeOfMonthByDate(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getMaxTimeOfDay(c.getTime());
    }

    /**
     * yyyy-MM, the month label of the statistics charts.
     */
    public static String getDateMonthFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * yyyy年MM月.
     */
    public static String formatDateMonth2YearAndMonth(Date date) {
        return new SimpleDateFormat("yyyy年MM月").format(date);
    }
}
