/*
 * Drives JDatePicker on the event thread. It starts on today and reports set dates to date-change
 * and item listeners. Typed text counts without Enter, and text that is no date keeps the last
 * date. When it is not editable, it takes a day clicked in its month view.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.plaf.basic.BasicMonthViewUI;
import org.junit.jupiter.api.Test;

class JDatePickerTest {

    /**
     * Compares year and day of year only, so the time of day each Calendar carries never matters.
     */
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
            // Only year, month and day are set; the hour stays at now, which sameDay ignores.
            c.set(2024, Calendar.MARCH, 15);
            picker.setSelectedDate(c.getTime());
            assertTrue(sameDay(c.getTime(), picker.getSelectedDate()));
            // Exactly one date-change event, because the listener was added after the picker had
            // chosen today.
            assertEquals(1, changed.size());
            assertTrue(sameDay(c.getTime(), changed.get(0)));

            picker.setSelectedDate(null);
            assertNull(picker.getSelectedDate());
            // Setting a date gives SELECTED and clearing it with null gives DESELECTED, exactly
            // these two item events in this order.
            assertEquals(List.of(ItemEvent.SELECTED, ItemEvent.DESELECTED), itemStates);
        });
    }

    @Test
    void aTypedDateCountsWithoutEnterAndTextThatIsNoDateKeepsTheLast() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JDatePicker picker = new JDatePicker();
            // No Enter is sent; the picker must take the text as it stands.
            picker.getEditor().setText("2031-05-06");
            Calendar c = Calendar.getInstance();
            c.set(2031, Calendar.MAY, 6);
            assertTrue(sameDay(c.getTime(), picker.getSelectedDate()));

            // Text that parses as no date leaves the day typed before still selected.
            picker.getEditor().setText("no date");
            assertTrue(sameDay(c.getTime(), picker.getSelectedDate()));
        });
    }

    @Test
    void aPickerThatIsNotEditableTakesTheDayClickedInItsMonthView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JDatePicker picker = new JDatePicker();
            picker.setEditable(false);
            assertFalse(picker.getEditor().isEditable());

            JXMonthView view = picker.getMonthView();
            // Sizing the view to its preferred size and laying it out gives the day cells
            // positions; at zero size the scan below would find nothing.
            view.setSize(view.getPreferredSize());
            view.doLayout();
            BasicMonthViewUI ui = (BasicMonthViewUI) view.getUI();
            Calendar c = Calendar.getInstance();
            // Picks the 9th of this month, or the 20th when today is the 9th, so the click must
            // move the selection away from today.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) == 9 ? 20 : 9);
            for (int y = 0; y < view.getHeight(); y++) {
                for (int x = 0; x < view.getWidth(); x++) {
                    // Pixels are tried row by row until getDayAtLocation returns the wanted day.
                    Date day = ui.getDayAtLocation(x, y);
                    if (day != null && sameDay(day, c.getTime())) {
                        // A press and a release of button 1 at that point, dispatched to the view,
                        // make up the click.
                        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                            view.dispatchEvent(new MouseEvent(view, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1,
                                    false, MouseEvent.BUTTON1));
                        }
                        assertTrue(sameDay(c.getTime(), picker.getSelectedDate()), picker.getSelectedDate() + "");
                        return;
                    }
                }
            }
            // Reached only when no pixel of the view maps to the wanted day.
            throw new AssertionError("no day in the month view");
        });
    }
}
