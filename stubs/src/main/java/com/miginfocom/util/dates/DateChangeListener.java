/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.dates;

import java.util.EventListener;

public interface DateChangeListener extends EventListener {

    void dateRangeChanged(DateChangeEvent e);
}
