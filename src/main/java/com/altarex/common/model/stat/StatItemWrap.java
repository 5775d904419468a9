/*
 * Pairs a string id with a value of any type for one statistics item. Readers must know the
 * value's real type and cast it.
 */
package com.altarex.common.model.stat;

import java.io.Serializable;

public class StatItemWrap implements Serializable {

    private static final long serialVersionUID = 2397309795251140518L;

    private String id;
    private Object value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
