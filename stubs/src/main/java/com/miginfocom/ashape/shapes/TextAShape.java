/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

import java.awt.Font;
import java.awt.Paint;

/** Holder: a text from a template such as "$endTimeExcl$". */
public class TextAShape extends AShape {

    public TextAShape(String name, String template, PlaceRect place, int antiAlias, Font font, Paint paint, AtNumber alignX, AtNumber alignY, int layer) {
        super(name);
    }
}
