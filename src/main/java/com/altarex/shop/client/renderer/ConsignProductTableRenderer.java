/*
 * Renders the consignment product table: it aligns the number and time columns and paints rows
 * whose customer record is deleted in the theme's deleted-row colours.
 * getTableCellRendererComponent reads the ConsignProduct for the model row and stores its customer
 * in a field. drawBackground reads that field during the paint that follows, so each cell must be
 * set up before it is painted.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.model.inventory.ConsignProductTableModel;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * <p>
 * 商品列表渲染器（适用于JTable）
 * </p>
 */
public class ConsignProductTableRenderer extends NazcaTableDefaultCellRenderer {

    private Customer cus = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Converting to model indexes keeps getData and the ConsignProductTableModel column
        // constants in step after sorting or column moves.
        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);

        ConsignProductTableModel model = (ConsignProductTableModel) table.getModel();
        ConsignProduct product = model.getData(row);
        // product is not checked for null, so getData must return a product for every model row. A
        // null customer is allowed, and drawBackground treats it as not deleted.
        cus=product.getCustomer();
        
        
        // NUMBER is right-aligned and the two time columns are centred; this switch leaves other
        // columns unchanged.
        switch (column) {
            case ConsignProductTableModel.NUMBER:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case ConsignProductTableModel.CREATE_TIME:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case ConsignProductTableModel.LAST_TIME:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:

        }
        return this;
    }
    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        if (cus != null&& RecordState.deleted.equals(cus.getRecordState())) {
            g2.setColor(Jk2cloudShopTheme.deletedDataTableRowBgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
            label.setForeground(Jk2cloudShopTheme.deletedDataTableRowFontColor);
        }
    }
}
