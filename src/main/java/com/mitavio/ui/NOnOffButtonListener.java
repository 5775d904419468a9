package com.mitavio.ui;

/**
 * Told when an {@link NOnOffButton} turns to its other side.
 */
public interface NOnOffButtonListener {

    void onButtonStateChanged(NOnOffButton.ONOFF onoff);
}
