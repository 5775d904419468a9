/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape;

public class Visibility {

    public static final Visibility TRUE = new Visibility();
    public static final Visibility FALSE = new Visibility();

    private Visibility() {
    }
}
