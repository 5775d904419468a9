/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;

import java.awt.Paint;
import java.awt.Shape;

/** Holder: a filled shape. */
public class FillAShape extends AShape {

    public FillAShape(String name, Shape shape, PlaceRect place, Paint paint, int layer) {
        super(name);
    }
}
