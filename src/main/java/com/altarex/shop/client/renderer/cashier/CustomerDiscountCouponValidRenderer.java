/*
 * Renders a boolean validity column as centred text: green for a valid card or coupon, grey for
 * anything else.
 */
package com.altarex.shop.client.renderer.cashier;

import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Validity column of a customer's cards and coupons: "有效" in green for true, "失效" in grey
 * otherwise.
 */
public class CustomerDiscountCouponValidRenderer extends NazcaTableDefaultCellRenderer {

    private static final Color VALID_COLOR = Color.decode("#51BF88");
    private static final Color INVALID_COLOR = new Color(153, 153, 153);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Boolean.TRUE.equals counts null and any non-Boolean value as invalid and never throws.
        boolean valid = Boolean.TRUE.equals(value);
        Component c = super.getTableCellRendererComponent(table, valid ? "有效" : "失效", isSelected, hasFocus, row, column);
        setHorizontalAlignment(SwingConstants.CENTER);
        // Selected rows keep the colour the base renderer gave them, so the status colour only
        // shows on unselected rows.
        if (!isSelected) {
            c.setForeground(valid ? VALID_COLOR : INVALID_COLOR);
        }
        return c;
    }
}
