/*
 * Gives each DiscountCouponTypeEnum value in one configured model column its own font-glyph icon
 * and colour. The types covered are discount, abatement, times-count, unlimited-times and
 * stored-value. The icons are static and shared by every instance, so each call recolours the
 * matching icon before assigning it: white on selected rows, its normal colour otherwise. Other
 * columns, null values and values that are not this enum get no icon.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class DiscountCouponTypeRenderer extends CheckableTableCellRenderrer {
    
    private static final Color whiteC = Color.WHITE;
    
    private static final Color discountIconNormalC = Color.decode("#20bb8a");
    private static final Color abatementIconNormalC = Color.decode("#52a4fd");
    private static final Color timesCountIconNormalC = Color.decode("#fdbf52");
    private static final Color unlimitedTimesIconNormalC = Color.decode("#006699");
    private static final Color storedValueIconNormalC = Color.decode("#bc93e1");
    
    /**
     * All five icons are static and get recoloured during rendering, so a change here affects
     * every table using this renderer.
     */
    private static NFontIcon discountIcon = new NFontIcon("FONTAWESOME", '\uf295', discountIconNormalC, 10);
    private static NFontIcon abatementIcon = new NFontIcon("MATERIAL_ICON", '\ue15b', abatementIconNormalC, 10);
    private static NFontIcon timesCountIcon = new NFontIcon("FONTAWESOME", '\uf040', timesCountIconNormalC, 10);
    private static NFontIcon unlimitedTimesIcon = new NFontIcon("MATERIAL_ICON", '\ue332', unlimitedTimesIconNormalC, 10);
    private static NFontIcon storedValueIcon = new NFontIcon("ION_ICONS", '\uf4f2', storedValueIconNormalC, 10);
    
    /**
     * Model index of the column that shows the type icon.
     */
    private int column;
    
    public DiscountCouponTypeRenderer(int column) {
        this.column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        column = table.convertColumnIndexToModel(column);
        
        // Reset so a cell that is not a coupon type never keeps the previous cell's icon.
        setIcon(null);
        
        // Compared with the converted model column, so the icon follows its column when the user
        // drags columns.
        if (this.column == column && value != null && value instanceof DiscountCouponTypeEnum) {
            DiscountCouponTypeEnum type = (DiscountCouponTypeEnum)value;
            // Enum constants are compared by identity. A type not listed in this chain leaves the
            // cell without an icon.
            if (DiscountCouponTypeEnum.discountCoupon == type) {
                if (isSelected) {
                    discountIcon.setColor(whiteC);
                } else {
                    discountIcon.setColor(discountIconNormalC);
                }
                label.setIcon(discountIcon);
            } else if (DiscountCouponTypeEnum.abatementCoupon == type) {
                if (isSelected) {
                    abatementIcon.setColor(whiteC);
                } else {
                    abatementIcon.setColor(abatementIconNormalC);
                }
                label.setIcon(abatementIcon);
            } else if (DiscountCouponTypeEnum.timesCountCoupon == type) {
                if (isSelected) {
                    timesCountIcon.setColor(whiteC);
                } else {
                    timesCountIcon.setColor(timesCountIconNormalC);
                }
                label.setIcon(timesCountIcon);
            } else if (DiscountCouponTypeEnum.unlimitedTimesCoupon == type) {
                if (isSelected) {
                    unlimitedTimesIcon.setColor(whiteC);
                } else {
                    unlimitedTimesIcon.setColor(unlimitedTimesIconNormalC);
                }
                label.setIcon(unlimitedTimesIcon);
            } else if (DiscountCouponTypeEnum.storedValueCard == type) {
                if (isSelected) {
                    storedValueIcon.setColor(whiteC);
                } else {
                    storedValueIcon.setColor(storedValueIconNormalC);
                }
                label.setIcon(storedValueIcon);
            }
        }

        return this;
    }
    
}
