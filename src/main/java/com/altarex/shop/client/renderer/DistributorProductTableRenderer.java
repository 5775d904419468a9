/*
 * Centres every cell it renders, whichever column it is attached to.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The unit column of a distributor's product list, centred.
 */
public class DistributorProductTableRenderer extends NazcaTableDefaultCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // No column index is checked, so any column given this renderer is centred, and no tooltip
        // is set.
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
