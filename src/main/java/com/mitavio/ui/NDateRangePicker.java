/*
 * Builds a two-date range input from two swingx date pickers and two hour-and-minute spinners,
 * shown only in datetime mode. A user edit in any of the four fields reaches fireRangeSelected,
 * which reads both ends through combine and passes them to each registered listener. Writes made
 * by setDateRange are muted through the shared setting flag. The getters never return the raw
 * picker values: combine merges the picked day with either the spinner time or a fixed start or
 * end of day, depending on the mode.
 */
package com.mitavio.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;

/**
 * A start and an end date, each picked from a swingx {@link JXDatePicker}. In {@link Mode#date} the
 * range covers whole days: the start is the first moment of the start day, the end the last moment
 * of the end day. In {@link Mode#datetime} a time field beside each date gives the hour and minute.
 * A range the user picks tells the listeners; one set by code does not.
 */
public class NDateRangePicker extends JPanel {

    public enum Mode {
        date, datetime
    }

    private final JXDatePicker startPicker = new JXDatePicker();
    private final JXDatePicker endPicker = new JXDatePicker();
    private final JSpinner startTime = createTimeSpinner();
    private final JSpinner endTime = createTimeSpinner();
    private final List<NDateRangePickerListener> listeners = new ArrayList<NDateRangePickerListener>();
    private Mode mode = Mode.date;
    /**
     * True only while setDateRange writes the fields, so the change events those writes raise are
     * dropped by fireRangeSelected instead of being reported as a user choice.
     */
    private boolean setting;

    public NDateRangePicker() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        // Only the day is shown in the picker; the time of day comes from the spinners or from
        // combine.
        startPicker.setFormats("yyyy-MM-dd");
        endPicker.setFormats("yyyy-MM-dd");
        add(startPicker);
        add(startTime);
        add(new JLabel(" 至 "));
        add(endPicker);
        add(endTime);
        setMode(Mode.date);
        Date now = new Date();
        // Runs before any listener is attached below, so the initial range of today to today
        // raises no event.
        setDateRange(now, now);

        PropertyChangeListener dateLis = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                fireRangeSelected();
            }
        };
        // Both pickers share one listener on their bound date property, so a change to either end
        // reports the whole range.
        startPicker.addPropertyChangeListener("date", dateLis);
        endPicker.addPropertyChangeListener("date", dateLis);
        ChangeListener timeLis = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                fireRangeSelected();
            }
        };
        // A time edit reports the range just like a date edit; in date mode combine ignores the
        // spinner value.
        startTime.addChangeListener(timeLis);
        endTime.addChangeListener(timeLis);
    }

    private static JSpinner createTimeSpinner() {
        // An unbounded SpinnerDateModel starts at the current time; the HH:mm editor shows and
        // edits only hours and minutes, though the model value still holds a full date.
        JSpinner spinner = new JSpinner(new SpinnerDateModel());
        spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm"));
        return spinner;
    }

    /**
     * Switching mode only changes visibility and how the getters build their result; it fires no
     * event and leaves the field values as they are.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        startTime.setVisible(mode == Mode.datetime);
        endTime.setVisible(mode == Mode.datetime);
        revalidate();
    }

    public void setDateRange(Date start, Date end) {
        // Set before the first write and cleared in finally, so a throwing setter cannot leave the
        // flag true and mute every later user edit.
        setting = true;
        try {
            startPicker.setDate(start);
            endPicker.setDate(end);
            // A null end clears the picker but keeps the old spinner time, since SpinnerDateModel
            // rejects a null value.
            if (start != null) {
                startTime.setValue(start);
            }
            if (end != null) {
                endTime.setValue(end);
            }
        } finally {
            setting = false;
        }
    }

    /**
     * Sets the range to the first and the last day of the current month.
     */
    public void selectThisMonth() {
        // The calendar starts at the current moment, so both ends carry the current time of day;
        // date mode replaces it in combine, and datetime mode shows it in the spinners.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date first = cal.getTime();
        // getActualMaximum gives this month's real length, so the end falls on day 28, 29, 30 or
        // 31.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        setDateRange(first, cal.getTime());
    }

    public Date getStartDate() {
        return combine(startPicker.getDate(), startTime, false);
    }

    public Date getEndDate() {
        return combine(endPicker.getDate(), endTime, true);
    }

    /**
     * A null day, meaning an empty picker, gives null. Datetime mode takes the hour and minute
     * from the spinner and zeroes the rest, so a spinner at 14:37:52 gives the day at
     * 14:37:00.000. Date mode gives 00:00:00.000 for the start and 23:59:59.999 for the end, so
     * the range takes in every moment of both days.
     */
    private Date combine(Date day, JSpinner time, boolean endOfDay) {
        if (day == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        if (mode == Mode.datetime) {
            Calendar t = Calendar.getInstance();
            t.setTime((Date) time.getValue());
            cal.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        } else if (endOfDay) {
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime();
    }

    public void addDateRangePickerListener(NDateRangePickerListener l) {
        listeners.add(l);
    }

    private void fireRangeSelected() {
        if (setting) {
            return;
        }
        Date start = getStartDate();
        Date end = getEndDate();
        // Iterates over a copy, so a listener that adds another listener during its callback does
        // not disturb the loop.
        for (NDateRangePickerListener l : new ArrayList<NDateRangePickerListener>(listeners)) {
            l.onDateRangeSelected(start, end);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JPanel does not pass its enabled state to its children, so each input is switched here.
        super.setEnabled(enabled);
        startPicker.setEnabled(enabled);
        endPicker.setEnabled(enabled);
        startTime.setEnabled(enabled);
        endTime.setEnabled(enabled);
    }
}
