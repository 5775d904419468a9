/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.util.dates.ImmutableDateRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/** Shows the year of the connected date area, with arrows that move it a year back or ahead. */
public class DateSpinnerBean extends JPanel {

    private final JLabel label = new JLabel("", SwingConstants.CENTER);
    private DateGroupConnectorBean connector;
    private String dateFormatString = "yyyy";

    public DateSpinnerBean() {
        super(new BorderLayout());
        add(arrow("<", -1), BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
        add(arrow(">", 1), BorderLayout.EAST);
        setOpaque(false);
    }

    private JButton arrow(String text, final int years) {
        JButton b = new JButton(text);
        b.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        b.setContentAreaFilled(false);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (connector != null && connector.getConnectedDateArea() != null) {
                    // One arrow click scrolls 52 weeks, which is 364 days rather than a calendar
                    // year. For example, two clicks ahead from 16 September 2007 land on 14
                    // September 2009.
                    connector.getConnectedDateArea().getDateArea().scrollWeeks(52 * years);
                }
            }
        });
        return b;
    }

    /** The first day the connected date area selects or, without a selection, shows. */
    public Calendar getDate() {
        Calendar c = Calendar.getInstance();
        if (connector != null && connector.getConnectedDateArea() != null) {
            DefaultDateArea area = connector.getConnectedDateArea().getDateArea();
            ImmutableDateRange r = area.getSelectedRange() != null ? area.getSelectedRange() : area.getVisibleDateRange();
            c.setTimeInMillis(r.getStartMillis());
        }
        return c;
    }

    protected void paintComponent(Graphics g) {
        label.setText(new SimpleDateFormat(dateFormatString).format(getDate().getTime()));
        super.paintComponent(g);
    }

    public void setDateGroupConnector(DateGroupConnectorBean connector) {
        this.connector = connector;
    }

    public void setDateFormatString(String format) {
        this.dateFormatString = format;
    }

    public void setAlignment(int alignment) {
    }

    public void setArrowShadowColor(Color color) {
    }

    public void setArrowSize(int size) {
    }

    /**
     * The calendar field is ignored in this stub; the arrows always move by the 52-week step
     * above.
     */
    public void setCalendarField(int field) {
    }

    public void setEditable(boolean editable) {
    }

    public void setEditorBorder(Border border) {
        label.setBorder(border);
    }
}
