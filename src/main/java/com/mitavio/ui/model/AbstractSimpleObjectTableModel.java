package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of row objects, one object a row. Subclasses give the cell values; this
 * class keeps the rows in {@link #dataList} and fires the table event that matches each change.
 * Rows are found by equals.
 */
public abstract class AbstractSimpleObjectTableModel<T> extends AbstractTableModel {

    protected List<T> dataList = new ArrayList<T>();

    private final String[] columns;

    public AbstractSimpleObjectTableModel(String[] columns) {
        this.columns = columns;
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
    public int getRowCount() {
        return dataList.size();
    }

    /** Replaces all rows with those of the collection; null leaves the table empty. */
    public void setDatas(Collection<T> datas) {
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        fireTableDataChanged();
    }

    /** A copy of the rows in their order, so later changes of the table do not reach it. */
    public List<T> getDatas() {
        return new ArrayList<T>(dataList);
    }

    public T getData(int row) {
        return dataList.get(row);
    }

    /** Row index of the object, or -1 when no row equals it. */
    public int getDataRow(T data) {
        return dataList.indexOf(data);
    }

    public void addData(T data) {
        dataList.add(data);
        fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
    }

    public void addDataAt(int row, T data) {
        dataList.add(row, data);
        fireTableRowsInserted(row, row);
    }

    /** Replaces the row equal to the object with it; does nothing when there is no such row. */
    public void updateData(T data) {
        int row = dataList.indexOf(data);
        if (row >= 0) {
            updateDataAt(row, data);
        }
    }

    public void updateDataAt(int row, T data) {
        dataList.set(row, data);
        fireTableRowsUpdated(row, row);
    }

    /** Removes the row equal to the object; does nothing when there is no such row. */
    public void deleteData(T data) {
        int row = dataList.indexOf(data);
        if (row >= 0) {
            deleteDataAt(row);
        }
    }

    public void deleteDataAt(int row) {
        dataList.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clear() {
        dataList.clear();
        fireTableDataChanged();
    }
}
