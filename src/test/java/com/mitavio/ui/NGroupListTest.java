/*
 * Drives an NGroupList on the Swing event thread with two groups whose panes record their
 * selection. A selection made in code and a mouse press on a pane each fire one selection event,
 * and the selected pane is marked. A press is ignored while the list is disabled, and clearing the
 * selection fires nothing. A second test checks that removeAll lets a new group become the first
 * again.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NGroupListTest {

    /**
     * Minimal NSelectable pane that only keeps the flag the list sets, so the test can read which
     * pane the list marked.
     */
    static class Item extends JPanel implements NSelectable {
        private boolean selected;

        @Override
        public void setSelected(boolean b) {
            selected = b;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Sends a left-button MOUSE_PRESSED at (1,1) with one click and no modifiers straight to the
     * pane.
     */
    private static void press(JPanel comp) {
        comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1,
                false, MouseEvent.BUTTON1));
    }

    @Test
    void clickingAnEntrySelectsItAndTellsTheListeners() throws Exception {
        // Runs on the event dispatch thread because the list and panes are Swing components;
        // invokeAndWait rethrows a failed assertion wrapped in InvocationTargetException, so the
        // test still fails.
        SwingUtilities.invokeAndWait(() -> {
            NGroupList list = new NGroupList();
            CellItem<String> a = new CellItem<String>("a");
            CellItem<String> b = new CellItem<String>("b");
            Item paneA = new Item();
            Item paneB = new Item();
            list.addGroup(a, paneA, 1000);
            list.addGroup(b, paneB, 1000);
            List<NListSelectionEvent> events = new ArrayList<NListSelectionEvent>();
            list.addListSelectionListener(events::add);

            // The selection made in code gives the first event and the press on paneB gives the
            // second, hence exactly two.
            list.setSelectedGroupOrItem(list.getGroupList().get(0));
            press(paneB);

            assertEquals(2, events.size());
            assertSame(a, events.get(0).getNewItem());
            assertSame(b, events.get(1).getNewItem());
            assertFalse(events.get(1).isAdjusting());
            assertSame(b, list.getSelectedCellItem());
            assertFalse(paneA.isSelected());
            assertTrue(paneB.isSelected());

            // While the list is disabled the press on paneA must leave b selected.
            list.setEnabled(false);
            press(paneA);
            assertSame(b, list.getSelectedCellItem());

            // Clearing with null deselects paneB but adds no event, so the count stays at two.
            list.setSelectedGroupOrItem(null);
            assertNull(list.getSelectedCellItem());
            assertFalse(paneB.isSelected());
            assertEquals(2, events.size());
        });
    }

    @Test
    void removeAllStartsAFreshList() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NGroupList list = new NGroupList();
            list.addGroup(new CellItem<String>("old"), new Item(), 1000);
            list.removeAll();
            CellItem<String> fresh = new CellItem<String>("new");
            list.addGroup(fresh, new Item(), 1000);
            assertSame(fresh, list.getGroupList().get(0));
            assertEquals(1, list.getComponentCount());
        });
    }
}
