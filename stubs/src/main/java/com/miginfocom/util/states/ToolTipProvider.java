/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.states;

import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

/** Fills the tool tip of a date area for the thing under the mouse. */
public interface ToolTipProvider {

    /** Returns 0 when it gives no tool tip. */
    int configureToolTip(JToolTip toolTip, MouseEvent e, Object source);

    int getPositionAdjustY();
}
