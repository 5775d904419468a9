/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.category;

import java.util.HashMap;
import java.util.Map;

/** A category (here: one technician) with a parent and properties. */
public class Category {

    private final Object id;
    private final String name;
    private final Object parentId;
    private final Map<Object, Object> properties = new HashMap<Object, Object>();

    public Category(Object id, String name, Object parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public Object getId() {
        return id;
    }

    public Object getParentId() {
        return parentId;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setPropertySilent(Object key, Object value, Object source) {
        properties.put(key, value);
    }

    /** Sets the property on this category and, when deep, on every category below it. */
    public void setPropertyDeep(Object key, Object value, boolean deep, Object source) {
        properties.put(key, value);
        if (deep) {
            for (Category c : CategoryDepository.getCategories()) {
                if (id.equals(c.getParentId())) {
                    c.setPropertyDeep(key, value, true, source);
                }
            }
        }
    }

    public String toString() {
        return name;
    }
}
