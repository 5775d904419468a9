/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All categories, in the order they were added, and the shape overrides per category. */
public class CategoryDepository {

    private static final Map<Object, Category> CATEGORIES = new LinkedHashMap<Object, Category>();
    private static final Map<String, Object> OVERRIDES = new HashMap<String, Object>();

    public static synchronized void addBrokedCategory(Category category, Object source, int event) {
        CATEGORIES.put(category.getId(), category);
    }

    public static synchronized Category getCategory(Object id) {
        return CATEGORIES.get(id);
    }

    public static synchronized List<Category> getCategories() {
        return new ArrayList<Category>(CATEGORIES.values());
    }

    public static synchronized void setOverride(Object id, String shapeName, String attribute, Object value) {
        OVERRIDES.put(id + "/" + shapeName + "/" + attribute, value);
    }

    public static synchronized Object getOverride(Object id, String shapeName, String attribute) {
        return OVERRIDES.get(id + "/" + shapeName + "/" + attribute);
    }
}
