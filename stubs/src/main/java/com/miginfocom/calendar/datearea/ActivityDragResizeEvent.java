/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.datearea;

import com.miginfocom.calendar.activity.ActivityList;

import java.util.EventObject;

/** Activities were dragged or resized with the mouse; the source is their ActivityList. */
public class ActivityDragResizeEvent extends EventObject {

    public ActivityDragResizeEvent(ActivityList activities) {
        super(activities);
    }
}
