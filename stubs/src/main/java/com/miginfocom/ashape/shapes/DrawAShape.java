/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/** Holder: an outlined shape. */
public class DrawAShape extends AShape {

    public DrawAShape(String name, Shape shape, PlaceRect place, Paint paint, Stroke stroke, int layer) {
        super(name);
    }
}
