/*
 * Wraps each item in a CheckableItem kept in dataList, and makes only the check flag editable,
 * through column 0. Each method that changes rows ends in fireCheckChanged, which recounts the
 * checked rows and notifies listeners. hasChecked caches whether any row was checked at the last
 * notice, so the none-to-some change is reported only when it flips.
 */
package com.altarex.shop.client.model;

import com.altarex.shop.client.listener.CheckBoxTableCheckListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of checkable rows. Column 0 is the check box; subclasses give the other columns
 * in getValueAt. Listeners hear when the number of checked rows changes, and when it goes from
 * none to some or back.
 */
public abstract class AbstractCheckableListTableModel<T> extends AbstractTableModel {

	public static final int CHECK_BOX_COLUMN = 0;

	/**
	 * setDataList replaces this list with a new one, so a reference taken earlier from getDatas
	 * goes stale. A subclass that changes the list directly gets no table or check events unless
	 * it fires them itself.
	 */
	protected List<CheckableItem<T>> dataList = new ArrayList<CheckableItem<T>>();

	private final String[] columns;
	private final List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
	private boolean hasChecked = false;

	public AbstractCheckableListTableModel(String[] columns) {
		this.columns = columns;
	}

	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}

	@Override
	public int getRowCount() {
		return dataList.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Returning Boolean for column 0 lets JTable choose its boolean renderer and editor unless
		// the view sets others.
		return columnIndex == CHECK_BOX_COLUMN ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == CHECK_BOX_COLUMN;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex != CHECK_BOX_COLUMN) {
			return;
		}
		CheckableItem<T> item = dataList.get(rowIndex);
		// Anything but Boolean.TRUE unchecks. An unchanged state fires nothing, so setting true on
		// a checked row is silent.
		boolean checked = Boolean.TRUE.equals(aValue);
		if (item.isChecked() != checked) {
			item.setChecked(checked);
			fireTableRowsUpdated(rowIndex, rowIndex);
			fireCheckChanged();
		}
	}

	/** Replaces all rows by the given items, none checked. */
	public void setDataList(Collection<T> datas) {
		// A null collection gives an empty model. The check events still fire, so listeners see
		// the count drop to 0.
		dataList = new ArrayList<CheckableItem<T>>();
		if (datas != null) {
			for (T data : datas) {
				dataList.add(new CheckableItem<T>(data));
			}
		}
		fireTableDataChanged();
		fireCheckChanged();
	}

	public void clear() {
		dataList.clear();
		fireTableDataChanged();
		fireCheckChanged();
	}

	public CheckableItem<T> getData(int row) {
		return dataList.get(row);
	}

	/** The row of the item, or -1. */
	public int getDataRow(CheckableItem<T> item) {
		// Matches with CheckableItem's equals and returns the first match.
		return dataList.indexOf(item);
	}

	/** The rows as they are held, with their check state. */
	public List<CheckableItem<T>> getDatas() {
		// This is the live list, so changes made through it bypass the table and check events.
		return dataList;
	}

	public List<T> getAllDataList() {
		List<T> list = new ArrayList<T>();
		for (CheckableItem<T> item : dataList) {
			list.add(item.getItem());
		}
		return list;
	}

	public List<CheckableItem<T>> getCheckedItemList() {
		List<CheckableItem<T>> list = new ArrayList<CheckableItem<T>>();
		for (CheckableItem<T> item : dataList) {
			if (item.isChecked()) {
				list.add(item);
			}
		}
		return list;
	}

	public List<T> getCheckedDataList() {
		List<T> list = new ArrayList<T>();
		for (CheckableItem<T> item : getCheckedItemList()) {
			list.add(item.getItem());
		}
		return list;
	}

	/**
	 * row may equal the row count to append. Outside 0 to size, the list throws
	 * IndexOutOfBoundsException before any event fires.
	 */
	public void addDataAt(int row, CheckableItem<T> item) {
		dataList.add(row, item);
		fireTableRowsInserted(row, row);
		fireCheckChanged();
	}

	public void updateDataAt(int row, CheckableItem<T> item) {
		dataList.set(row, item);
		// The count is recomputed because the new item may carry a different check state.
		fireTableRowsUpdated(row, row);
		fireCheckChanged();
	}

	public void deleteDataAt(int row) {
		dataList.remove(row);
		fireTableRowsDeleted(row, row);
		fireCheckChanged();
	}

	/** Removes the row that holds an equal item. */
	public void deleteData(CheckableItem<T> item) {
		int row = dataList.indexOf(item);
		if (row >= 0) {
			deleteDataAt(row);
		}
	}

	private void fireCheckChanged() {
		int count = getCheckedItemList().size();
		// Iterates over a copy, so a listener can add listeners during the notice without a
		// ConcurrentModificationException.
		for (CheckBoxTableCheckListener lis : new ArrayList<CheckBoxTableCheckListener>(listeners)) {
			lis.checkedCountChanged(count);
		}
		// Example: a count going from 0 to 2 fires checkedCountChanged(2) and then
		// checkStateChanged(true). Going from 2 to 1 fires only checkedCountChanged(1).
		if (hasChecked != (count > 0)) {
			hasChecked = count > 0;
			for (CheckBoxTableCheckListener lis : new ArrayList<CheckBoxTableCheckListener>(listeners)) {
				lis.checkStateChanged(hasChecked);
			}
		}
	}
}
