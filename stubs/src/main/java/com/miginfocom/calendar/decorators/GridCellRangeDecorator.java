/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.decorators;

import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.util.gfx.geometry.AbsRect;

import java.awt.Paint;

/** Fills the grid rows that the cell rectangle gives with a paint. */
public class GridCellRangeDecorator {

    private final AbsRect cells;
    private final Paint paint;

    public GridCellRangeDecorator(DefaultDateArea dateArea, int layer, AbsRect cells, Paint paint, int i, boolean b) {
        this.cells = cells;
        this.paint = paint;
    }

    public AbsRect getCells() {
        return cells;
    }

    public Paint getPaint() {
        return paint;
    }
}
