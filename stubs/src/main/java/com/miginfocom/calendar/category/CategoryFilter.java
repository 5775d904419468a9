/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.category;

/** Accepts the activities of the given categories. */
public class CategoryFilter {

    private final Category[] categories;

    public CategoryFilter(Category[] categories) {
        this.categories = categories;
    }

    public Category[] getCategories() {
        return categories;
    }
}
