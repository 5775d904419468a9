/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.interaction;

import java.util.EventObject;

/** A mouse action on something a date area shows, such as the command "selectedPressed" on an activity view. */
public class InteractionEvent extends EventObject {

    private final Object command;
    private final Object sourceEvent;

    public InteractionEvent(Object interacted, Object command, Object sourceEvent) {
        super(interacted);
        this.command = command;
        this.sourceEvent = sourceEvent;
    }

    public InteractionEvent getCommand() {
        return this;
    }

    public Object getValue() {
        return command;
    }

    public InteractionEvent getInteractor() {
        return this;
    }

    public Object getInteracted() {
        return getSource();
    }

    public Object getSourceEvent() {
        return sourceEvent;
    }
}
