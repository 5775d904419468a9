/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util;

public class MigUtil {

    /** This stand-in never runs under the Aqua look and feel. */
    public static boolean isAqua(String minVersion) {
        return false;
    }

    public static boolean isTrue(Object o) {
        return Boolean.TRUE.equals(o);
    }
}
