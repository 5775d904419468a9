package com.mitavio.ui.table;

import java.awt.Dimension;

import javax.swing.JTable;

/**
 * Narrow table that shows the check box column of another table's model, set as the row header
 * of that table's scroll pane. Its viewport asks for no more than the table itself needs, so the
 * row header is only as wide as its columns.
 */
public class CheckBoxTable extends JTable {

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }
}
