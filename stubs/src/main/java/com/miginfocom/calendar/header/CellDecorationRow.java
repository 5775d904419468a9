/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.header;

import com.miginfocom.util.dates.DateFormatList;
import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.numbers.AtFixed;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;
import com.miginfocom.util.repetition.DefaultRepetition;

import java.awt.Font;
import java.awt.Paint;

/** One row of a date header: the range type each label covers, its label format and its size. */
public class CellDecorationRow {

    private final int rangeType;
    private final DateFormatList format;
    private final AtNumber size;
    private final Paint[] foregrounds;
    private final Font[] fonts;

    public CellDecorationRow(int rangeType, DateFormatList format, AtNumber size, AbsRect place, Paint[] backgrounds, Paint[] foregrounds,
            DefaultRepetition repetition, Font[] fonts, Integer[] rotations, AtNumber alignX, AtNumber alignY) {
        this.rangeType = rangeType;
        this.format = format;
        this.size = size;
        this.foregrounds = foregrounds;
        this.fonts = fonts;
    }

    public int getRangeType() {
        return rangeType;
    }

    public DateFormatList getFormat() {
        return format;
    }

    /** The size, or the given default where the row fills what is left. */
    public int getSize(int otherwise) {
        return size instanceof AtFixed ? Math.round(size.getValue(0, 0)) : otherwise;
    }

    public Paint getForeground() {
        return foregrounds == null || foregrounds.length == 0 ? null : foregrounds[0];
    }

    public Font getFont() {
        return fonts == null || fonts.length == 0 ? null : fonts[0];
    }
}
