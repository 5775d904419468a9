/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

/** Holder: the grid layout of whole-day activities. */
public class ActivityGridLayoutBean {

    public void setActivitySizeFirst(int size) {
    }

    public void setActivitySize(int size) {
    }

    public void setRowPadding(int padding) {
    }

    public void setMinimumRowSize(int size) {
    }

    public void setRoundActivityTo(int rangeType) {
    }
}
