/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.datearea;

import java.util.EventListener;

public interface ActivityMoveListener extends EventListener {

    void activityMoved(ActivityMoveEvent e);
}
