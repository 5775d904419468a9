package com.altarex.shop.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

class ComparatorToolTest {

    private static List<Object> sortedColumn(Object[] values, java.util.Comparator<?> comparator) {
        DefaultTableModel model = new DefaultTableModel(new Object[] { "金额(元)" }, 0);
        for (Object v : values) {
            model.addRow(new Object[] { v });
        }
        // As the list screens do: a row sorter with the tool's comparator on the amount column.
        TableRowSorter<DefaultTableModel> rs = new TableRowSorter<>(model);
        rs.setComparator(0, comparator);
        rs.setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            out.add(model.getValueAt(rs.convertRowIndexToModel(i), 0));
        }
        return out;
    }

    @Test
    void amountsSortByValueAndEmptyCellsFirst() {
        Object[] cells = { "300.00", "1,200.50", "", "45.5", "长期有效" };
        assertEquals(List.of("", "长期有效", "45.5", "300.00", "1,200.50"),
                sortedColumn(cells, ComparatorTool.getDoubleComparator()));
    }

    @Test
    void mixedTextSortsByItsNumberOnly() {
        Object[] cells = { "120分钟", "45分钟", "90分钟" };
        assertEquals(List.of("45分钟", "90分钟", "120分钟"),
                sortedColumn(cells, ComparatorTool.getOnlyDoubleComparator()));
    }
}
