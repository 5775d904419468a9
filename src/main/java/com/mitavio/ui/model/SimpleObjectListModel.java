package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * List and combo box model over a list of objects, with a selected item. Each change fires the
 * matching list event; setting a new list or clearing it leaves nothing selected.
 */
@SuppressWarnings("rawtypes")
public class SimpleObjectListModel<T> extends AbstractListModel implements ComboBoxModel {

    protected List<T> list = new ArrayList<T>();

    private Object selectedItem = null;

    public SimpleObjectListModel() {
    }

    @Override
    public int getSize() {
        return list.size();
    }

    @Override
    public T getElementAt(int index) {
        return list.get(index);
    }

    public T get(int index) {
        return list.get(index);
    }

    /** Replaces the items with those of the list (copied); null leaves the model empty. */
    public void setObjectList(List<T> objList) {
        int oldSize = list.size();
        list = new ArrayList<T>();
        if (objList != null) {
            list.addAll(objList);
        }
        selectedItem = null;
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        if (!list.isEmpty()) {
            fireIntervalAdded(this, 0, list.size() - 1);
        }
    }

    /** A copy of the items in their order. */
    public List<T> getObjectList() {
        return new ArrayList<T>(list);
    }

    /** Adds the items of the list after the present ones. */
    public void appendObjectList(List<T> objList) {
        if (objList == null || objList.isEmpty()) {
            return;
        }
        int first = list.size();
        list.addAll(objList);
        fireIntervalAdded(this, first, list.size() - 1);
    }

    public void add(T obj) {
        list.add(obj);
        fireIntervalAdded(this, list.size() - 1, list.size() - 1);
    }

    public void add(int index, T obj) {
        list.add(index, obj);
        fireIntervalAdded(this, index, index);
    }

    /** Replaces the item equal to the object with it; does nothing when there is no such item. */
    public void update(T obj) {
        int index = list.indexOf(obj);
        if (index >= 0) {
            list.set(index, obj);
            fireContentsChanged(this, index, index);
        }
    }

    /** Removes the item equal to the object; the selection is cleared if it was that item. */
    public void remove(T obj) {
        int index = list.indexOf(obj);
        if (index >= 0) {
            list.remove(index);
            if (obj.equals(selectedItem)) {
                selectedItem = null;
            }
            fireIntervalRemoved(this, index, index);
        }
    }

    public void clear() {
        int oldSize = list.size();
        list.clear();
        selectedItem = null;
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
    }

    /**
     * Selects the item, or the item of the list equal to it, which is the one shown. Listeners hear
     * of it only when the selection really changes, that is when the new item is not equal to the
     * selected one.
     */
    @Override
    public void setSelectedItem(Object item) {
        if (list.indexOf(item) >= 0) {
            item = list.get(list.indexOf(item));
        }
        if ((selectedItem != null && !selectedItem.equals(item)) || (selectedItem == null && item != null)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getSelectedItem() {
        return (T) selectedItem;
    }
}
