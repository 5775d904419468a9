/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.interaction;

public class MouseInteractionEvent extends InteractionEvent {

    public MouseInteractionEvent(Object interacted, Object command, Object sourceEvent) {
        super(interacted, command, sourceEvent);
    }
}
