/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.layout;

/** Holder: how activities are placed; a date area of this stand-in places them by time and category. */
public class ActivityLayout {
}
