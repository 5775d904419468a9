/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

/** The property keys of a category: checked (shown) and selected. */
public class CategoryTreeBean {

    public static final String CHECK_SELECTED_KEY = "checkSelected";
    public static final String LABEL_SELECTED_KEY = "labelSelected";
}
