/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.interaction;

/** Gives the value a shape attribute takes for one subject instead of its default. */
public interface OverrideFilter {

    Object getOverride(Object subject, Object defaultObject);
}
