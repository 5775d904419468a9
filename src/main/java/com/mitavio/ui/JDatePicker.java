package com.mitavio.ui;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;

/**
 * A date field with a drop-down month view (swingx {@link JXDatePicker}). It starts on today; each
 * change of the date, typed, picked or set, tells the date change and item listeners.
 */
public class JDatePicker extends JXDatePicker implements ItemSelectable {

    public JDatePicker() {
        super(new Date());
        setFormats("yyyy-MM-dd");
        addPropertyChangeListener("date", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                fireDateChanged();
            }
        });
    }

    /**
     * @return the date in the field; a typed date counts without Enter, text that is no date leaves the last one
     */
    public Date getSelectedDate() {
        try {
            getEditor().commitEdit();
        } catch (ParseException ex) {
            // the last date stays, as when the field loses the focus
        }
        return getDate();
    }

    /**
     * @param date the day to show, or null for an empty field
     */
    public void setSelectedDate(Date date) {
        setDate(date);
    }

    /**
     * @param style a {@link DateFormat} style (FULL, LONG, MEDIUM, SHORT) for the shown date
     */
    public void setStyle(int style) {
        setFormats(DateFormat.getDateInstance(style));
    }

    /**
     * Like a combo box's: a picker that is not editable takes no typed text, but a day is still picked in its
     * month view.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        getMonthView().setEnabled(true);
    }

    public void addDateChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    @Override
    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    @Override
    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    @Override
    public Object[] getSelectedObjects() {
        return getDate() == null ? null : new Object[] { getDate() };
    }

    private void fireDateChanged() {
        ChangeEvent ce = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(ce);
        }
        ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getDate(),
                getDate() != null ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(ie);
        }
    }
}
