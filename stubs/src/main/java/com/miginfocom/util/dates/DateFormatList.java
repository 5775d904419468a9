/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date labels: the pattern holds alternatives from long to short separated by "|". "nE" gives the
 * first n characters of the full day name.
 */
public class DateFormatList {

    private final String[] patterns;

    public DateFormatList(String pattern) {
        this.patterns = pattern.split("\\|");
    }

    public DateFormatList(String pattern, String[] unused) {
        this(pattern);
    }

    public String[] format(Locale locale, TimeZone timeZone, Date dateTime) {
        String[] result = new String[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            String p = patterns[i];
            if (p.matches("\\d+E")) {
                String day = new SimpleDateFormat("EEEE", locale).format(dateTime);
                result[i] = day.substring(0, Math.min(day.length(), Integer.parseInt(p.substring(0, p.length() - 1))));
            } else {
                result[i] = new SimpleDateFormat(p, locale).format(dateTime);
            }
        }
        return result;
    }
}
