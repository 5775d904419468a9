/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.grid;

import com.miginfocom.calendar.category.CategoryFilter;

/** One column (row of the category dimension) of a date area, with the categories it shows. */
public class GridRow {

    private final CategoryFilter filter;

    public GridRow(CategoryFilter filter) {
        this.filter = filter;
    }

    public CategoryFilter getFilter() {
        return filter;
    }
}
