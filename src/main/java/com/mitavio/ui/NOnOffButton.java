/*
 * A toggle button that labels itself with its current side and passes each selection change on to
 * its own listeners as ON or OFF. The item listener keeps the text in step with the selected
 * state, so both setSelectedSide and user clicks update the label and notify listeners, but only
 * when the state actually changes.
 */
package com.mitavio.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;

/**
 * A switch with an on and an off side; a click turns it to the other side and tells the listeners.
 */
public class NOnOffButton extends JToggleButton {

    public enum ONOFF {
        ON, OFF
    }

    private final List<NOnOffButtonListener> listeners = new ArrayList<NOnOffButtonListener>();

    public NOnOffButton() {
        setFocusPainted(false);
        showSide();
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                showSide();
                // Loops over a copy, so a listener that adds another listener during the callback
                // causes no ConcurrentModificationException.
                for (NOnOffButtonListener l : new ArrayList<NOnOffButtonListener>(listeners)) {
                    l.onButtonStateChanged(getSelectedSide());
                }
            }
        });
    }

    private void showSide() {
        setText(isSelected() ? "开" : "关");
    }

    public ONOFF getSelectedSide() {
        return isSelected() ? ONOFF.ON : ONOFF.OFF;
    }

    public void setSelectedSide(ONOFF side) {
        setSelected(side == ONOFF.ON);
    }

    public void addButtonListener(NOnOffButtonListener l) {
        listeners.add(l);
    }
}
