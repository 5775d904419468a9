/*
 * Shows one Boolean column, chosen at construction, as "是" (yes) with a green check icon, or "否"
 * (no) without an icon; other columns keep the superclass rendering.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class DiscountCouponTransactionRenderer extends CheckableTableCellRenderrer {
    
    private static final Color whiteC = Color.WHITE;
    private static final Color okIconNormalC = Color.decode("#51BF88");
    
    private static NFontIcon okIcon = new NFontIcon("ION_ICONS", '\uf122', okIconNormalC, 12);
    
    /**
     * Model index of the formatted column, compared with the view column after conversion.
     */
    private int column;
    
    public DiscountCouponTransactionRenderer(int column) {
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        column = table.convertColumnIndexToModel(column);
        
        // Cleared on every call because the one component is reused for every cell.
        setIcon(null);
        
        if (this.column == column) {
            // Unboxing needs a non-null Boolean in this column; a null value throws
            // NullPointerException.
            if ((Boolean)value) {
                this.setText("是");
                this.setToolTipText("是");
                if (isSelected) {
                    // okIcon is static and shared by all instances, so its colour is switched per
                    // cell: white on a selected row, green otherwise.
                    okIcon.setColor(whiteC);
                } else {
                    okIcon.setColor(okIconNormalC);
                }
                label.setIcon(okIcon);
            } else {
                this.setText("    否");
                this.setToolTipText("否");
            }
        } 

        return this;
    }
    
}
