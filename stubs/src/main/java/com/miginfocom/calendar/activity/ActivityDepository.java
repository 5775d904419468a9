/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity;

import com.miginfocom.calendar.datearea.DefaultDateArea;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The activities of one named context; the date areas of that context show them. */
public class ActivityDepository {

    private static final Map<Object, ActivityDepository> INSTANCES = new HashMap<Object, ActivityDepository>();

    private final CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<Activity>();

    public static synchronized ActivityDepository getInstance(Object context) {
        ActivityDepository d = INSTANCES.get(context);
        if (d == null) {
            d = new ActivityDepository();
            INSTANCES.put(context, d);
        }
        return d;
    }

    /** An activity that is here already is not added twice. */
    public void addBrokedActivity(Activity act, Object source, int event) {
        activities.addIfAbsent(act);
        DefaultDateArea.repaintAll();
    }

    /** Removes every activity with the same ID. */
    public void removeBrokedActivity(Activity act) {
        for (Activity a : activities) {
            if (a.getID().equals(act.getID())) {
                activities.remove(a);
            }
        }
        DefaultDateArea.repaintAll();
    }

    public void removeAllBrokedActivities() {
        activities.clear();
        DefaultDateArea.repaintAll();
    }

    public List<Activity> getActivities() {
        return activities;
    }
}
