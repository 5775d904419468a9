/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.shapes;

import java.util.ArrayList;
import java.util.List;

/** A named part of an activity's look; the attribute names are what overrides are keyed by. */
public class AShape {

    public static final String A_PAINT = "paint";
    public static final String A_SHAPE = "shape";
    public static final String A_TEXT = "text";
    public static final String A_VISIBILITY = "visibility";

    private final String name;
    private final List<AShape> subShapes = new ArrayList<AShape>();

    public AShape(String name) {
        this.name = name;
    }

    public void addSubShape(AShape shape) {
        subShapes.add(shape);
    }
}
