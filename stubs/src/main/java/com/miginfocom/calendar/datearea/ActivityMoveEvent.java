/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.datearea;

import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.util.dates.MutableDateRange;

import java.util.EventObject;

/** An activity is dropped at a new place; listeners may change the new range before it is set. */
public class ActivityMoveEvent extends EventObject {

    private final Activity activity;
    private final MutableDateRange newRange;
    private final Object event;

    public ActivityMoveEvent(DefaultDateArea source, Activity activity, MutableDateRange newRange, Object event) {
        super(source);
        this.activity = activity;
        this.newRange = newRange;
        this.event = event;
    }

    public Activity getActivity() {
        return activity;
    }

    public MutableDateRange getNewRange() {
        return newRange;
    }

    public Object getEvent() {
        return event;
    }
}
