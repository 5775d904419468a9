/*
 * A JList that draws every entry with one shared TristateCheckBox renderer and switches
 * TriStateCellWrapper entries between checked and unchecked on mouse press. The wrapper holds the
 * state: the renderer reads it and the mouse handler writes it. Entries of any other type are
 * drawn unchecked and ignore clicks.
 */
package com.mitavio.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A list whose {@link TriStateCellWrapper} entries show as check boxes; a click checks an entry or
 * unchecks a checked one.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class TriStateList extends JList {

    public TriStateList() {
        setCellRenderer(new ListCellRenderer() {
            // A single check box is reused for every cell, as Swing renderers are stamped onto
            // each cell, so each call resets every property it relies on.
            private final TristateCheckBox box = new TristateCheckBox();

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                box.setText(String.valueOf(value));
                box.setState(value instanceof TriStateCellWrapper ? ((TriStateCellWrapper) value).getState()
                        : TristateCheckBox.State.UNCHECKED);
                box.setOpaque(true);
                box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
                box.setEnabled(list.isEnabled());
                return box;
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex returns the nearest cell even for a point below the last entry,
                // so the bounds check stops clicks in empty space from toggling that entry.
                if (!isEnabled() || index < 0 || !getCellBounds(index, index).contains(e.getPoint())) {
                    return;
                }
                Object value = getModel().getElementAt(index);
                if (value instanceof TriStateCellWrapper) {
                    TriStateCellWrapper w = (TriStateCellWrapper) value;
                    // Any state other than CHECKED, including the third state, becomes CHECKED.
                    w.setState(w.getState() == TristateCheckBox.State.CHECKED ? TristateCheckBox.State.UNCHECKED
                            : TristateCheckBox.State.CHECKED);
                    repaint(getCellBounds(index, index));
                }
            }
        });
    }
}
