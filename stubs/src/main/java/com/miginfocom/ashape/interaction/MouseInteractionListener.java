/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.interaction;

import java.util.EventListener;

public interface MouseInteractionListener extends EventListener {

    void mouseInteracted(MouseInteractionEvent e);
}
