/*
 * Pins NazcaFormater's cash and date output: two decimals rounded half up, three date forms, and
 * the empty string for a null date.
 */
package com.mitavio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class NazcaFormaterTest {

    @Test
    void cashHasTwoDecimalsRoundedHalfUp() {
        assertEquals("12.35", NazcaFormater.getCashString(12.345));
        // The double nearest 1.005 lies just below it, so this expects the decimal value to be
        // rounded, not the exact binary one.
        assertEquals("1.01", NazcaFormater.getCashString(1.005));
        assertEquals("3.00", NazcaFormater.getCashString(3));
        assertEquals("1234.50", NazcaFormater.getCashString(1234.5));
        assertEquals("-0.50", NazcaFormater.getCashString(-0.5));
    }

    @Test
    void datesInTheirThreeFormsAndNullAsEmpty() {
        Calendar c = Calendar.getInstance();
        // clear resets every field, milliseconds included, so the set call alone fixes the instant
        // in local time.
        c.clear();
        c.set(2024, Calendar.MARCH, 9, 8, 5, 1);
        Date d = c.getTime();
        assertEquals("2024-03-09", NazcaFormater.getSimpleDateString(d));
        assertEquals("2024-03-09", NazcaFormater.getSimpleDateFormat().format(d));
        assertEquals("2024-03-09 08:05:01", NazcaFormater.getSimpleDateTimeString(d));
        assertEquals("2024年03月09日", NazcaFormater.getChineseDateString(d));
        assertEquals("", NazcaFormater.getSimpleDateString(null));
        assertEquals("", NazcaFormater.getSimpleDateTimeString(null));
        assertEquals("", NazcaFormater.getChineseDateString(null));
    }
}
