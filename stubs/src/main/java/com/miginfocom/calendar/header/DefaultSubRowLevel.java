/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.header;

import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

import java.awt.Font;
import java.awt.Paint;

/** Holder: a level of the category header. */
public class DefaultSubRowLevel {

    public DefaultSubRowLevel(String template, AtNumber size, AbsRect place, Paint[] backgrounds, Paint[] foregrounds, Object o,
            int i, Font[] fonts, Integer[] rotations, AtNumber alignX, AtNumber alignY, int i2, int i3) {
    }
}
