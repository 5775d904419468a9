/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity.recurrence;

/** Holder: a recurrence rule; no activity of the calendar recurs. */
public class RecurrenceRule {

    public RecurrenceRule(int frequency, int interval) {
    }

    public void addByXXXRule(ByXXXRuleData data) {
    }
}
