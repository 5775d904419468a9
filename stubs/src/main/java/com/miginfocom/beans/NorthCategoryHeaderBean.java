/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

import com.miginfocom.calendar.header.DefaultSubRowLevel;

import java.awt.Paint;

import javax.swing.border.Border;

/** Holder: the category header of a date area. */
public class NorthCategoryHeaderBean {

    public void setBackgroundPaint(Paint paint) {
    }

    public void setCellBorder(Border border) {
    }

    public void setHeaderLevels(DefaultSubRowLevel[] levels) {
    }
}
