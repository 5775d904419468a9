/*
 * Checks the table comparators by sorting a one-column DefaultTableModel ascending through a
 * TableRowSorter and reading the rows back in view order, for amounts, numbers inside text, and
 * appointments' project lists.
 */
package com.altarex.shop.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;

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
            // convertRowIndexToModel maps view row i to its model row, so out lists the values in
            // sorted order while the model itself is left unsorted.
            out.add(model.getValueAt(rs.convertRowIndexToModel(i), 0));
        }
        return out;
    }

    @Test
    void amountsSortByValueAndEmptyCellsFirst() {
        Object[] cells = { "300.00", "1,200.50", "", "45.5", "长期有效" };
        // Expected: the empty cell first, then the text with no number, then 45.5, 300.00 and
        // 1,200.50, the last taken as 1200.5 despite its grouping comma.
        assertEquals(List.of("", "长期有效", "45.5", "300.00", "1,200.50"),
                sortedColumn(cells, ComparatorTool.getDoubleComparator()));
    }

    @Test
    void mixedTextSortsByItsNumberOnly() {
        Object[] cells = { "120分钟", "45分钟", "90分钟" };
        // As plain strings "120分钟" would sort first because '1' is below '4'; by their numbers the
        // order is 45, 90, 120.
        assertEquals(List.of("45分钟", "90分钟", "120分钟"),
                sortedColumn(cells, ComparatorTool.getOnlyDoubleComparator()));
    }

    /**
     * One server info per project name; a null name still makes an entry, with no name.
     */
    private static AppointmentInfo appointment(String id, String... projects) {
        AppointmentInfo a = new AppointmentInfo();
        a.setId(id);
        List<AppointmentServerInfo> list = new ArrayList<AppointmentServerInfo>();
        for (String p : projects) {
            AppointmentServerInfo s = new AppointmentServerInfo();
            s.setServerName(p);
            list.add(s);
        }
        a.setAppointmentServerInfoList(list);
        return a;
    }

    @Test
    void appointmentsSortByTheirFirstDifferingProject() {
        // The appointment list's project column: the first project that differs decides, and a
        // list that ends first sorts first; a project with no name sorts first.
        AppointmentInfo perm = appointment("A1", "剪发", "烫发", "护理");
        AppointmentInfo dye = appointment("A2", "剪发", "染发", "洗发");
        AppointmentInfo cut = appointment("A3", "剪发");
        AppointmentInfo open = appointment("A4", "剪发", null); // second project left to the visit
        // All four start with 剪发: cut has no second project and comes first, open's second has no
        // name and follows, and dye is expected before perm.
        assertEquals(List.of(cut, open, dye, perm),
                sortedColumn(new Object[] { perm, dye, open, cut }, new AppointmentServerInfoComparator()));
    }
}
