/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity;

import com.miginfocom.ashape.interaction.OverrideFilter;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

/** Keeps the overrides of activity shape attributes, by shape name and attribute. */
public class ActivityInteractor {

    private static final Map<String, OverrideFilter> OVERRIDES = new HashMap<String, OverrideFilter>();
    private static DateFormat dateTimeFormat;

    public static void setDefaultDateTimeFormat(DateFormat format) {
        dateTimeFormat = format;
    }

    public static void setStaticOverride(String shapeName, String attribute, OverrideFilter filter) {
        OVERRIDES.put(shapeName + "/" + attribute, filter);
    }

    /** The value of the attribute for the subject: the override's if one is set, else the default. */
    public static Object getOverride(String shapeName, String attribute, Object subject, Object defaultObject) {
        OverrideFilter f = OVERRIDES.get(shapeName + "/" + attribute);
        return f == null ? defaultObject : f.getOverride(subject, defaultObject);
    }
}
