/*
 * Shows one Boolean model column as 是 with okIcon, or as 否 with leading spaces and no icon. The
 * constructor fixes which column that is. Cells of other columns keep what the base renderer set,
 * except that their icon is cleared.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 布尔列渲染器，以“是/否”及图标展示
 *
 */
public class DiscountCouponTransactionRenderer extends NazcaTableDefaultCellRenderer{

    private static final Color whiteC = Color.WHITE;
    private static final Color okIconNormalC = Color.decode("#51BF88");
    private static NFontIcon okIcon = new NFontIcon("ION_ICONS", '\uf122', okIconNormalC,12);

    private int column;
    /**
     * The column given here is a model index; the render call converts the view index before
     * comparing, so the flag follows the column when the view reorders it.
     */
    public DiscountCouponTransactionRenderer(int column){
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        column = table.convertColumnIndexToModel(column);

        this.setIcon(null);

        if(this.column == column){
            // In the configured column the value must be a non-null Boolean, since the unboxing in
            // the test below throws on null.
            Boolean isOkFlag = (Boolean)value;
            if(isOkFlag){
                this.setText("是");
                this.setToolTipText("是");
                if(isSelected){
                    okIcon.setColor(whiteC);
                }else{
                    okIcon.setColor(okIconNormalC);
                }
                label.setIcon(okIcon);
            }else{
                this.setText("    否");
                this.setToolTipText("否");
            }
        }

        return this;
    }
}
