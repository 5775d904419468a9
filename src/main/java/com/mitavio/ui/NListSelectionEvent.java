package com.mitavio.ui;

import java.util.EventObject;

/**
 * The entry an {@link NGroupList} has just selected.
 */
@SuppressWarnings("rawtypes")
public class NListSelectionEvent extends EventObject {

    private final CellItem newItem;
    private final boolean adjusting;

    public NListSelectionEvent(Object source, CellItem newItem, boolean adjusting) {
        super(source);
        this.newItem = newItem;
        this.adjusting = adjusting;
    }

    public CellItem getNewItem() {
        return newItem;
    }

    /**
     * @return true while the selection is still moving; listeners act on the final (false) event
     */
    public boolean isAdjusting() {
        return adjusting;
    }
}
