/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity;

import com.miginfocom.util.dates.ImmutableDateRange;

public class DefaultActivity extends Activity {

    public DefaultActivity(ImmutableDateRange range, Object id) {
        super(range, id);
    }
}
