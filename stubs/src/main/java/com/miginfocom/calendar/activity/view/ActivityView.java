/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity.view;

import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.awt.Rectangle;

/** An activity as one date area lays it out. */
public class ActivityView {

    private final Activity model;
    private final Rectangle bounds;
    private final DefaultDateArea container;

    public ActivityView(Activity model, Rectangle bounds, DefaultDateArea container) {
        this.model = model;
        this.bounds = bounds;
        this.container = container;
    }

    public Activity getModel() {
        return model;
    }

    public Rectangle[] getBounds() {
        return new Rectangle[]{bounds};
    }

    public DefaultDateArea getContainer() {
        return container;
    }

    public ImmutableDateRange getDateRangeForReading() {
        return model.getDateRangeForReading();
    }
}
