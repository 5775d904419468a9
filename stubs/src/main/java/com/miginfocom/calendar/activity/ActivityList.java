/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity;

import java.util.ArrayList;

/** The activities one drag or resize changed. */
public class ActivityList extends ArrayList<Activity> {
}
