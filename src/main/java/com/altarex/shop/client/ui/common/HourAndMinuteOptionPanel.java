/*
 * Holds the chosen time in one shared Calendar. Each control's listener writes only its own part
 * (the day, the hour or the minute) into that calendar and then reports the whole time.
 * setOptionCalendar goes the other way: it sets the calendar first, then pushes its values into
 * the controls with the adjusting flag raised.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.shop.client.listener.HourAndMinuteOptionListener;
import com.mitavio.ui.JDatePicker;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Picks a time as a day, an hour and a minute. The day picker can be hidden, leaving only the hour
 * and minute. Each change, and each setOptionCalendar, tells the listener the time now chosen.
 */
public class HourAndMinuteOptionPanel extends JPanel {

	private final JDatePicker datePic = new JDatePicker();
	private final JComboBox<String> hourCombx = new JComboBox<String>();
	private final JComboBox<String> minuteCombx = new JComboBox<String>();
	private final Calendar calendar = Calendar.getInstance();
	private HourAndMinuteOptionListener listener;
	/**
	 * True only while setOptionCalendar fills the controls, so their listeners skip the change
	 * events this raises.
	 */
	private boolean adjusting = false;

	public HourAndMinuteOptionPanel() {
		super(new FlowLayout(FlowLayout.LEADING, 2, 0));
		setOpaque(false);
		// The item index equals the value, so getSelectedIndex yields the hour or minute directly;
		// index 9 holds "09".
		for (int i = 0; i < 24; i++) {
			hourCombx.addItem(String.format("%02d", i));
		}
		for (int i = 0; i < 60; i++) {
			minuteCombx.addItem(String.format("%02d", i));
		}
		add(datePic);
		add(hourCombx);
		add(new JLabel("时"));
		add(minuteCombx);
		add(new JLabel("分"));
		datePic.addDateChangeListener(e -> {
			Date day = datePic.getSelectedDate();
			if (!adjusting && day != null) {
				Calendar c = Calendar.getInstance();
				c.setTime(day);
				// Copies only year, month and day, so the hour and minute already chosen are kept.
				calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				fireOption();
			}
		});
		hourCombx.addItemListener(e -> {
			// A combo change also fires a DESELECTED event for the old item; acting only on
			// SELECTED reports each change once.
			if (!adjusting && e.getStateChange() == ItemEvent.SELECTED) {
				calendar.set(Calendar.HOUR_OF_DAY, hourCombx.getSelectedIndex());
				fireOption();
			}
		});
		minuteCombx.addItemListener(e -> {
			if (!adjusting && e.getStateChange() == ItemEvent.SELECTED) {
				calendar.set(Calendar.MINUTE, minuteCombx.getSelectedIndex());
				fireOption();
			}
		});
	}

	public void setHourAndMinuteOptionListener(HourAndMinuteOptionListener listener) {
		this.listener = listener;
	}

	/** Shows the time of the calendar (seconds dropped) and tells the listener. */
	public void setOptionCalendar(Calendar c) {
		calendar.setTime(c.getTime());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// With the flag raised, the listener is told once, at the end, rather than once per
		// control.
		adjusting = true;
		datePic.setSelectedDate(calendar.getTime());
		hourCombx.setSelectedIndex(calendar.get(Calendar.HOUR_OF_DAY));
		minuteCombx.setSelectedIndex(calendar.get(Calendar.MINUTE));
		adjusting = false;
		fireOption();
	}

	public void hideDatePic(boolean hide) {
		// Hiding the picker leaves the calendar's day unchanged and still reported.
		datePic.setVisible(!hide);
	}

	public void hourAndMinuteOptionEnabled(boolean enabled) {
		datePic.setEnabled(enabled);
		hourCombx.setEnabled(enabled);
		minuteCombx.setEnabled(enabled);
	}

	private void fireOption() {
		// Until a listener is set, changes update the calendar but report nothing.
		if (listener != null) {
			listener.optionHourAndMinute(calendar.getTime());
		}
	}
}
