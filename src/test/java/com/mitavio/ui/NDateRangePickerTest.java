/*
 * Checks NDateRangePicker on the event thread: in date mode a range widens to whole days and only
 * a user's edit reaches the listener, in datetime mode the times are kept, and selectThisMonth
 * spans the current month.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.Test;

class NDateRangePickerTest {

    private static Date date(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds too, so dates built here compare equal to the
        // millisecond.
        c.clear();
        c.set(y, m, d, h, min);
        return c.getTime();
    }

    @Test
    void dateModeCoversWholeDaysAndReportsAPickedRange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NDateRangePicker picker = new NDateRangePicker();
            List<Date[]> selected = new ArrayList<Date[]>();
            picker.addDateRangePickerListener((s, e) -> selected.add(new Date[] { s, e }));

            picker.setDateRange(date(2024, Calendar.MAY, 2, 10, 30), date(2024, Calendar.MAY, 9, 8, 0));
            assertTrue(selected.isEmpty(), "a range set by code is not reported");
            assertEquals(date(2024, Calendar.MAY, 2, 0, 0), picker.getStartDate());
            // The start's 10:30 is cut to midnight of the 2nd, and the end on the 9th becomes
            // midnight of the 10th minus 1 ms, the 9th's last instant.
            assertEquals(date(2024, Calendar.MAY, 10, 0, 0).getTime() - 1, picker.getEndDate().getTime());

            // the user picks another end day in the end date field
            ((JXDatePicker) picker.getComponent(3)).setDate(date(2024, Calendar.MAY, 20, 0, 0));
            assertEquals(1, selected.size());
            assertEquals(date(2024, Calendar.MAY, 2, 0, 0), selected.get(0)[0]);
            // The picked end day, the 20th, becomes midnight of the 21st minus 1 ms; the start
            // stays at midnight of the 2nd.
            assertEquals(date(2024, Calendar.MAY, 21, 0, 0).getTime() - 1, selected.get(0)[1].getTime());
        });
    }

    @Test
    void datetimeModeKeepsTheTimeOfDay() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NDateRangePicker picker = new NDateRangePicker();
            picker.setMode(NDateRangePicker.Mode.datetime);
            picker.setDateRange(date(2024, Calendar.MAY, 2, 10, 30), date(2024, Calendar.MAY, 2, 11, 45));
            assertEquals(date(2024, Calendar.MAY, 2, 10, 30), picker.getStartDate());
            // In datetime mode 10:30 and 11:45 come back exactly as given.
            assertEquals(date(2024, Calendar.MAY, 2, 11, 45), picker.getEndDate());
        });
    }

    @Test
    void selectThisMonthSpansTheCurrentMonth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NDateRangePicker picker = new NDateRangePicker();
            picker.selectThisMonth();
            Calendar c = Calendar.getInstance();
            Date first = date(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0);
            c.setTime(first);
            // Adding a month to the 1st rolls December over into January of the next year; one
            // millisecond before that is the month's last instant.
            c.add(Calendar.MONTH, 1);
            assertEquals(first, picker.getStartDate());
            assertEquals(c.getTimeInMillis() - 1, picker.getEndDate().getTime());
        });
    }
}
