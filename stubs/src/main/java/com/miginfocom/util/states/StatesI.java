/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.states;

/** The state bits of an activity. */
public class StatesI {

    private int states;

    public boolean isStateSet(int state) {
        return (states & state) == state;
    }

    /** With all true, every bit of the mask must be set; else any one. */
    public boolean areStatesSet(int mask, boolean all) {
        return all ? (states & mask) == mask : (states & mask) != 0;
    }

    public void setStates(int mask, boolean set) {
        states = set ? states | mask : states & ~mask;
    }
}
