/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.activity;

import com.miginfocom.calendar.category.Categorizable;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.states.StatesI;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An entry of the calendar: an ID, a date range, a summary, category IDs and state bits; a change repaints the date areas. */
public class Activity implements Categorizable {

    private final Object id;
    private ImmutableDateRange range;
    private String summary;
    private final List<Object> categoryIDs = new ArrayList<Object>();
    private final StatesI states = new StatesI();

    public Activity(ImmutableDateRange range, Object id) {
        this.range = range;
        this.id = id;
    }

    public Object getID() {
        return id;
    }

    public ImmutableDateRange getBaseDateRange() {
        return range;
    }

    public ImmutableDateRange getDateRangeForReading() {
        return range;
    }

    public void setBaseDateRange(ImmutableDateRange range) throws PropertyVetoException {
        this.range = new ImmutableDateRange(range.getStartMillis(), range.getEndMillis(), range.getHasTime(), null, null);
        DefaultDateArea.repaintAll();
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
        DefaultDateArea.repaintAll();
    }

    public boolean isRecurrent() {
        return false;
    }

    public StatesI getStates() {
        return states;
    }

    public Object[] getCategoryIDs() {
        return categoryIDs.toArray();
    }

    public void setCategoryIDs(Object[] ids) {
        categoryIDs.clear();
        categoryIDs.addAll(Arrays.asList(ids));
        DefaultDateArea.repaintAll();
    }

    /** A negative index adds at the end. */
    public void addCategoryID(Object id, int index) {
        categoryIDs.add(index < 0 ? categoryIDs.size() : index, id);
        DefaultDateArea.repaintAll();
    }

    public void removeCategoryID(Object id) {
        categoryIDs.remove(id);
    }
}
