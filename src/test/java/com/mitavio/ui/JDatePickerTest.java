package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JDatePickerTest {

    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    void startsOnTodayAndReportsEachChosenDate() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JDatePicker picker = new JDatePicker();
            assertTrue(sameDay(new Date(), picker.getSelectedDate()));

            List<Date> changed = new ArrayList<Date>();
            List<Integer> itemStates = new ArrayList<Integer>();
            picker.addDateChangeListener(e -> changed.add(picker.getSelectedDate()));
            picker.addItemListener(e -> itemStates.add(e.getStateChange()));

            Calendar c = Calendar.getInstance();
            c.set(2024, Calendar.MARCH, 15);
            picker.setSelectedDate(c.getTime());
            assertTrue(sameDay(c.getTime(), picker.getSelectedDate()));
            assertEquals(1, changed.size());
            assertTrue(sameDay(c.getTime(), changed.get(0)));

            picker.setSelectedDate(null);
            assertNull(picker.getSelectedDate());
            assertEquals(List.of(ItemEvent.SELECTED, ItemEvent.DESELECTED), itemStates);
        });
    }
}
