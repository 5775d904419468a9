package com.mitavio.ui;

import java.util.EventListener;

/**
 * Told by an {@link NGroupList} when its selected entry changes.
 */
public interface NListSelectionListener extends EventListener {

    void valueChanged(NListSelectionEvent e);
}
