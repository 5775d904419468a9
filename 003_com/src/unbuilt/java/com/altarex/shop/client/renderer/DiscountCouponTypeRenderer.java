/*
 * Draws an icon for the coupon type held in one model column, chosen by the constructor argument.
 * The cell value itself must be a DiscountCouponTypeEnum. For each of four types, the matching
 * static icon is recolored, white when selected and its own color otherwise, and then set on the
 * label. Other columns, null or non-enum values, and types outside the four end up with no icon,
 * because the icon is cleared on every call.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 优惠券类型列图标渲染器
 *
 */
public class DiscountCouponTypeRenderer extends NazcaTableDefaultCellRenderer{

    private static final Color whiteC = Color.WHITE;
    private static final Color discountIconNormalC = Color.decode("#20bb8a");
    private static final Color abatementIconNormalC = Color.decode("#52a4fd");
    private static final Color timesCountIconNormalC = Color.decode("#fdbf52");
    private static final Color storedValueIconNormalC = Color.decode("#bc93e1");

    /**
     * Static icons are shared by all instances. Their color is rewritten just before each one is
     * set, so it matches the cell currently being rendered.
     */
    private static NFontIcon discountIcon = new NFontIcon("FONTAWESOME", '\uf295', discountIconNormalC, 10);
    private static NFontIcon abatementIcon = new NFontIcon("MATERIAL_ICON", '\ue15b', abatementIconNormalC, 10);
    private static NFontIcon timesCountIcon = new NFontIcon("FONTAWESOME", '\uf040', timesCountIconNormalC, 10);
    private static NFontIcon storedValueIcon = new NFontIcon("ION_ICONS", '\uf4f2', storedValueIconNormalC, 10);

    private int column;
    /**
     * The argument is a model column index. The view index passed to the render call is converted
     * before the comparison, so moving columns in the view does not move the icon.
     */
    public DiscountCouponTypeRenderer(int column){
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        column = table.convertColumnIndexToModel(column);

        // Cleared first because the one component is reused for every cell and would otherwise
        // keep the previous cell's icon.
        this.setIcon(null);
        if(this.column == column) {
            if(value != null && value instanceof DiscountCouponTypeEnum){
                DiscountCouponTypeEnum type = (DiscountCouponTypeEnum)value;
                if(DiscountCouponTypeEnum.discountCoupon == type){
                    if (isSelected) {
                        discountIcon.setColor(whiteC);
                    } else {
                        discountIcon.setColor(discountIconNormalC);
                    }
                    label.setIcon(discountIcon);
                }else if(DiscountCouponTypeEnum.abatementCoupon == type){
                    if (isSelected) {
                        abatementIcon.setColor(whiteC);
                    } else {
                        abatementIcon.setColor(abatementIconNormalC);
                    }
                    label.setIcon(abatementIcon);
                }else if(DiscountCouponTypeEnum.timesCountCoupon == type){
                    if (isSelected) {
                        timesCountIcon.setColor(whiteC);
                    } else {
                        timesCountIcon.setColor(timesCountIconNormalC);
                    }
                    label.setIcon(timesCountIcon);
                }else if(DiscountCouponTypeEnum.storedValueCard == type){
                    if (isSelected) {
                        storedValueIcon.setColor(whiteC);
                    } else {
                        storedValueIcon.setColor(storedValueIconNormalC);
                    }
                    label.setIcon(storedValueIcon);
                }
            }
        }

        return this;
    }
}
