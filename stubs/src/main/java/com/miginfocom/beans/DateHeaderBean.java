/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

import com.miginfocom.calendar.grid.GridLineException;
import com.miginfocom.calendar.header.CellDecorationRow;

import java.awt.Paint;

import javax.swing.border.Border;

/** A date header of a date area: its rows of date labels and background. */
public class DateHeaderBean {

    private CellDecorationRow[] headerRows = new CellDecorationRow[0];
    private Paint backgroundPaint;

    public void setHeaderRows(CellDecorationRow[] rows) {
        this.headerRows = rows;
    }

    public CellDecorationRow[] getHeaderRows() {
        return headerRows;
    }

    public void setBackgroundPaint(Paint paint) {
        this.backgroundPaint = paint;
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public void setExpandToCorner(int corner) {
    }

    public void setGridLineExceptions(GridLineException[] exceptions) {
    }

    public void setLabelRotation(int rotation) {
    }

    public void setOuterBorder(Border border) {
    }

    public void setTextAntiAlias(int antiAlias) {
    }
}
