/*
 * Greys out discount groups whose record state is deleted, by filling the cell with the theme's
 * deleted-row colour and changing the text colour. It also centres the create-time column. The
 * render call loads the row's DiscountGroup into a field, and drawBackground reads that field.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.model.DiscountGroupTableModel;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiscountGroupRenderer extends NazcaTableDefaultCellRenderer {

    private DiscountGroup discountGroup = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Converted to the model row so that a sorted view still fetches the group shown on
        // screen.
        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);
        DiscountGroupTableModel model = (DiscountGroupTableModel) table.getModel();

        discountGroup = model.getData(row);

        switch (column) {

            // Only the create-time column gets an alignment set here.
            case DiscountGroupTableModel.CREATE_TIME:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
        }

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        // The constant is the receiver of equals, so a null record state just fails the check.
        if (discountGroup != null && RecordState.deleted.equals(discountGroup.getRecordState())) {
            g2.setColor(Jk2cloudShopTheme.deletedDataTableRowBgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
            // The text colour changes too, so a deleted row reads differently from the fill alone.
            label.setForeground(Jk2cloudShopTheme.deletedDataTableRowFontColor);
        }
    }
    
}
