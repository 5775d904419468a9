/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

import com.miginfocom.util.gfx.geometry.SizeSpec;

/** The row sizes of a date area: normal rows and the rows of the compressed time ranges ("0000-0800,2200-2400"). */
public class GridDimensionLayoutBean {

    private SizeSpec rowSizeNormal;
    private SizeSpec rowSizeCompressed;
    private String compressRowsRanges;

    public void setCompressRowsFormat(int format) {
    }

    public void setCompressRowsRanges(String ranges) {
        this.compressRowsRanges = ranges;
    }

    public void setRowSizeNormal(SizeSpec size) {
        this.rowSizeNormal = size;
    }

    public void setRowSizeCompressed(SizeSpec size) {
        this.rowSizeCompressed = size;
    }

    /** The normal row size, or 0 where none is set. */
    public float getRowSizeNormal() {
        return rowSizeNormal == null ? 0 : rowSizeNormal.getSize();
    }

    /** The size of the row that starts at the minute of the day. */
    public float getRowSize(int minuteOfDay, float normal) {
        if (compressRowsRanges != null && rowSizeCompressed != null) {
            for (String r : compressRowsRanges.split(",")) {
                int from = Integer.parseInt(r.substring(0, 2)) * 60 + Integer.parseInt(r.substring(2, 4));
                int to = Integer.parseInt(r.substring(5, 7)) * 60 + Integer.parseInt(r.substring(7, 9));
                if (minuteOfDay >= from && minuteOfDay < to) {
                    return rowSizeCompressed.getSize();
                }
            }
        }
        return normal;
    }
}
