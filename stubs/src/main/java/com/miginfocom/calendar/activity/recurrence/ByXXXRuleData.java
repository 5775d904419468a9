/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity.recurrence;

/** Holder: a BYxxx part of a recurrence rule. */
public class ByXXXRuleData {

    public ByXXXRuleData(int field, int[] values) {
    }
}
