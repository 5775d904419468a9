/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

/** Connects a date spinner to the date area it moves. */
public class DateGroupConnectorBean {

    private DateAreaBean connectedDateArea;

    public void setBoundaryType(int rangeType) {
    }

    public void setExpandCount(int count) {
    }

    public void setConnectedDateArea(DateAreaBean dateArea) {
        this.connectedDateArea = dateArea;
    }

    public DateAreaBean getConnectedDateArea() {
        return connectedDateArea;
    }
}
