package com.mitavio.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

/**
 * A vertical list of entries, each an item component standing for a {@link CellItem}. A click on an
 * entry, or {@link #setSelectedGroupOrItem}, selects it and tells the {@link NListSelectionListener}s.
 */
@SuppressWarnings("rawtypes")
public class NGroupList extends JPanel {

    private final List<CellItem> groupList = new ArrayList<CellItem>();
    private final Map<CellItem, JComponent> compMap = new HashMap<CellItem, JComponent>();
    private final Map<JComponent, Color> backgroundMap = new HashMap<JComponent, Color>();
    private final List<NListSelectionListener> listeners = new ArrayList<NListSelectionListener>();
    private CellItem selectedItem;
    private Color selectionColor;

    public NGroupList() {
        setLayout(new VerticalLayout());
    }

    /**
     * Appends an entry. The last argument is taken as callers pass it; every entry is shown.
     */
    public void addGroup(final CellItem item, JComponent comp, int limit) {
        groupList.add(item);
        compMap.put(item, comp);
        backgroundMap.put(comp, comp.getBackground());
        comp.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled() && groupList.contains(item)) {
                    setSelectedGroupOrItem(item);
                }
            }
        });
        add(comp);
    }

    public List<CellItem> getGroupList() {
        return groupList;
    }

    public CellItem getSelectedCellItem() {
        return selectedItem;
    }

    /**
     * Selects the entry and tells the listeners; null, or an entry no longer in the list, clears the
     * selection without an event.
     */
    public void setSelectedGroupOrItem(CellItem item) {
        if (selectedItem != null) {
            mark(selectedItem, false);
        }
        selectedItem = groupList.contains(item) ? item : null;
        if (selectedItem != null) {
            mark(selectedItem, true);
            NListSelectionEvent e = new NListSelectionEvent(this, selectedItem, false);
            for (NListSelectionListener l : new ArrayList<NListSelectionListener>(listeners)) {
                l.valueChanged(e);
            }
        }
        repaint();
    }

    private void mark(CellItem item, boolean selected) {
        JComponent comp = compMap.get(item);
        if (comp instanceof NSelectable) {
            ((NSelectable) comp).setSelected(selected);
        }
        if (selectionColor != null && comp != null) {
            comp.setBackground(selected ? selectionColor : backgroundMap.get(comp));
        }
    }

    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void addListSelectionListener(NListSelectionListener l) {
        listeners.add(l);
    }

    /**
     * Removes every entry with its component.
     */
    public void clear() {
        removeAll();
    }

    @Override
    public void removeAll() {
        super.removeAll();
        groupList.clear();
        compMap.clear();
        backgroundMap.clear();
        selectedItem = null;
    }
}
