/*
 * Renders the discount coupon table: it sets the alignment by model column and paints deleted
 * coupons in the theme's deleted-row colours. getTableCellRendererComponent converts the row to
 * the model index, fetches the DiscountCoupon from DiscountCouponTableModel and stores it in a
 * field. drawBackground runs when the returned component is painted and reads that field to pick
 * the fill and font colour, so each cell must be set up before it is painted.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.model.DiscountCouponTableModel;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiscountCouponRenderer extends NazcaTableDefaultCellRenderer {

    private DiscountCoupon discountCoupon = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Both indexes are converted so that the row lookup and the column switch follow the model
        // even when rows are sorted or columns moved.
        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);

        DiscountCouponTableModel model = (DiscountCouponTableModel) table.getModel();
        discountCoupon = (DiscountCoupon) model.getData(row);

        // Model columns 1 and 5 are centred, and 3, 4, 6, 7, 9 and 10 are right-aligned. This
        // method does not change the alignment of any other column.
        switch (column) {
            case 1:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 3:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 4:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 5:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 6:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 7:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 9:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 10:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;

            default:
        }

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        // Calling equals on the constant means a coupon with a null record state counts as not
        // deleted instead of throwing. Deleted rows get both the background fill and the deleted
        // font colour.
        if (discountCoupon != null && RecordState.deleted.equals(discountCoupon.getRecordState())) {

            g2.setColor(Jk2cloudShopTheme.deletedDataTableRowBgColor);

            g2.fillRect(0, 0, getWidth(), getHeight());
            label.setForeground(Jk2cloudShopTheme.deletedDataTableRowFontColor);
        }
    }
}
