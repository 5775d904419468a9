/*
 * Exercises AbstractSimpleObjectTableModel through a two-column model of rows that are equal by
 * id. Each TableModelEvent is logged as its type and row range, with "all" for a last row of
 * Integer.MAX_VALUE. The tests check the event each change fires and that updates and deletes find
 * rows by equals. They also check that absent rows change nothing, that the list from getDatas is
 * unaffected by clear, and that null data counts as no rows.
 */
package com.mitavio.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class AbstractSimpleObjectTableModelTest {

    /** Rows are equal when their ids are, as with the program's pojos. */
    static class Row {
        final String id;
        final String name;

        Row(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Row && ((Row) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    /**
     * Reads the inherited dataList directly: column 0 shows the id, column 1 the name.
     */
    static class RowModel extends AbstractSimpleObjectTableModel<Row> {
        RowModel() {
            super(new String[] {"编号", "名称"});
        }

        @Override
        public Object getValueAt(int row, int col) {
            Row r = dataList.get(row);
            return col == 0 ? r.id : r.name;
        }
    }

    private final RowModel model = new RowModel();
    private final List<String> events = new ArrayList<String>();

    AbstractSimpleObjectTableModelTest() {
        model.addTableModelListener(e -> events.add(
                (e.getType() == TableModelEvent.INSERT ? "insert" : e.getType() == TableModelEvent.DELETE ? "delete" : "update")
                        + " " + e.getFirstRow() + "-" + (e.getLastRow() == Integer.MAX_VALUE ? "all" : e.getLastRow())));
    }

    @Test
    void rowsChangeAndFireTheMatchingEvents() {
        // Trace: [1,2] replaces all rows; adding 3 inserts at 2; adding 0 at the front gives
        // [0,1,2,3]; updating id 2 replaces index 2, id 3 index 3; deleting id 1 removes index 1
        // whatever its name; deleting index 0 leaves [2,3].
        model.setDatas(Arrays.asList(new Row("1", "a"), new Row("2", "b")));
        model.addData(new Row("3", "c"));
        model.addDataAt(0, new Row("0", "z"));
        model.updateData(new Row("2", "B"));
        model.updateDataAt(3, new Row("3", "C"));
        model.deleteData(new Row("1", "ignored"));
        model.deleteDataAt(0);

        assertEquals(Arrays.asList("update 0-all", "insert 2-2", "insert 0-0", "update 2-2", "update 3-3",
                "delete 1-1", "delete 0-0"), events);
        assertEquals(2, model.getRowCount());
        assertEquals(2, model.getColumnCount());
        assertEquals("名称", model.getColumnName(1));
        assertEquals("B", model.getValueAt(0, 1));
        assertEquals("C", model.getData(1).name);
        // A row with id 3 and any name is found at index 1, since only ids decide equality.
        assertEquals(1, model.getDataRow(new Row("3", "")));

        model.clear();
        assertEquals(0, model.getRowCount());
        assertEquals("update 0-all", events.get(events.size() - 1));
    }

    @Test
    void absentRowsAreIgnoredAndTheDataListIsACopy() {
        model.setDatas(new ArrayList<Row>(Arrays.asList(new Row("1", "a"))));
        events.clear();
        model.updateData(new Row("9", "x"));
        model.deleteData(new Row("9", "x"));
        // -1 marks a row not in the list; neither the update nor the delete of the absent row
        // fired an event.
        assertEquals(-1, model.getDataRow(new Row("9", "x")));
        assertEquals(0, events.size());

        List<Row> copy = model.getDatas();
        model.clear();
        assertEquals(1, copy.size());

        model.setDatas(null);
        assertEquals(0, model.getRowCount());
    }
}
