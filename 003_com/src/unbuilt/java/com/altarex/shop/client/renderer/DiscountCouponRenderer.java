/*
 * Renders each cell of a coupon table, taking the row's coupon from DiscountCouponTableModel
 * instead of using the cell value alone. getTableCellRendererComponent stores that coupon in a
 * field. For each model column it then picks an icon, a yes/no text, a tooltip or an alignment.
 * drawBackground runs later, while this same component paints, and reads the field to shade rows
 * whose record state is deleted. The icons are static and shared by every instance, so each call
 * recolors the icon it uses before setting it: white for a selected row, the icon's own color
 * otherwise.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.DiscountCouponTableModel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 优惠券tablecell渲染器
 *
 */
public class DiscountCouponRenderer extends NazcaTableDefaultCellRenderer{

    /**
     * Coupon of the row last prepared for painting. It is set on every render call and read by
     * drawBackground, so the render call must come first for the same cell.
     */
    private DiscountCoupon discountCoupon = null;

    private static final Color whiteC = Color.WHITE;
    private static final Color canShareIconNormalC = Color.decode("#3E91D4");
    private static final Color invalidIconNormalC = Color.decode("#f55753");//作废，红色
    /**
     * Font icons are created once per class, but their color is mutable and rewritten on every
     * use, so whichever render ran last decides the color they hold.
     */
    private static NFontIcon canShareIcon = new NFontIcon("FONTAWESOME", '\uf045', canShareIconNormalC, 12);
    private static NFontIcon invalidIcon = new NFontIcon("FOUNDATION_ICONS", '\uf1a0', invalidIconNormalC, 12);

    private static final Color okIconNormalC = Color.decode("#51BF88");
    private static NFontIcon okIcon = new NFontIcon("ION_ICONS", '\uf122', okIconNormalC,12);

    private static final Color discountIconNormalC = Color.decode("#20bb8a");
    private static final Color abatementIconNormalC = Color.decode("#52a4fd");
    private static final Color timesCountIconNormalC = Color.decode("#fdbf52");
    private static final Color storedValueIconNormalC = Color.decode("#bc93e1");

    private static NFontIcon discountIcon = new NFontIcon("FONTAWESOME", '\uf295', discountIconNormalC, 10);
    private static NFontIcon abatementIcon = new NFontIcon("MATERIAL_ICON", '\ue15b', abatementIconNormalC, 10);
    private static NFontIcon timesCountIcon = new NFontIcon("FONTAWESOME", '\uf040', timesCountIconNormalC, 10);
    private static NFontIcon storedValueIcon = new NFontIcon("ION_ICONS", '\uf4f2', storedValueIconNormalC, 10);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Lets the base renderer set the value text and selection colors first; the branches below
        // then override text, icon and tooltip per column.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Both indexes go to model order because the view may be sorted or have moved columns. The
        // switch keys on model column numbers, and getData expects a model row.
        row = table.convertRowIndexToModel(row);
        column = table.convertColumnIndexToModel(column);

        DiscountCouponTableModel model = (DiscountCouponTableModel)table.getModel();
        // Each model row holds a CheckableItem whose item is the coupon; a row of any other kind
        // fails these casts.
        discountCoupon = (DiscountCoupon)((CheckableItem)model.getData(row)).getItem();

        // The one component is reused for every cell, so the previous cell's icon is cleared
        // before this column decides its own.
        this.setIcon(null);

        switch (column) {
            // Share column: the text is dropped and only an icon and tooltip remain. A shareable
            // coupon with status invalid gets invalidIcon, a shareable coupon with any other
            // status gets canShareIcon, and a coupon that cannot be shared shows no icon, only its
            // tooltip.
            case 1:{
                setText(null);
                boolean canShare = discountCoupon.isCanShare();
                if(canShare){//可分享
                    DiscountCouponStatusEnum status = discountCoupon.getStatus();
                    if(DiscountCouponStatusEnum.invalid.equals(status)){//作废
                        if (isSelected) {
                            this.setForeground(whiteC);
                            invalidIcon.setColor(whiteC);
                        }else{
                            this.setForeground(invalidIconNormalC);
                            invalidIcon.setColor(invalidIconNormalC);
                        }
                        setIcon(invalidIcon);
                        this.setToolTipText("作废");
                    }else{
                        if (isSelected) {
                            this.setForeground(whiteC);
                            canShareIcon.setColor(whiteC);
                        }else{
                            this.setForeground(canShareIconNormalC);
                            canShareIcon.setColor(canShareIconNormalC);
                        }
                        setIcon(canShareIcon);
                        this.setToolTipText("可分享");
                    }
                } else {//不可分享
                    this.setToolTipText("不可分享");
                }
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            }
            // Type column: one of four icons chosen by coupon type. A type outside these four
            // leaves the cell without an icon, because it was cleared above.
            case 3:{//优惠券类型
                DiscountCouponTypeEnum type = discountCoupon.getCouponType();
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
                break;
            }
            // Column 4 is centered; columns 6 to 9, 12 and 13 are right aligned. No alignment is
            // set here for columns not listed.
            case 4:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 6:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 7:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 8:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 9:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            // Columns 10 and 11 show a flag. True puts okIcon before the text 是, with the text
            // trailing the icon. False shows 否 with leading spaces and no icon.
            case 10:
                if(discountCoupon.isCanTransaction()){
                    if(isSelected){
                        okIcon.setColor(whiteC);
                    }else{
                        okIcon.setColor(okIconNormalC);
                    }
                    label.setHorizontalTextPosition(SwingConstants.TRAILING);
                    label.setIcon(okIcon);
                    setText("是");
                    this.setToolTipText("是");
                }else{
                    this.setText("    否");
                    this.setToolTipText("否");
                }
                break;
            case 11:
                if(discountCoupon.isStoredValue()){
                    if(isSelected){
                        okIcon.setColor(whiteC);
                    }else{
                        okIcon.setColor(okIconNormalC);
                    }
                    label.setHorizontalTextPosition(SwingConstants.TRAILING);
                    label.setIcon(okIcon);
                    setText("是");
                    this.setToolTipText("是");
                }else{
                    this.setText("    否");
                    this.setToolTipText("否");
                }
                break;
            case 12:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 13:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
        }

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        // After the base background is drawn, a coupon whose record state is deleted is covered
        // with the theme's deleted-row color and its label gets the deleted-row font color. With a
        // null coupon, before any render call, nothing extra is drawn.
        super.drawBackground(g2);

        if(discountCoupon != null && RecordState.deleted.equals(discountCoupon.getRecordState())) {
            g2.setColor(Jk2cloudShopTheme.deletedDataTableRowBgColor);
            g2.fillRect(0,0,getWidth(), getHeight());
            this.label.setForeground(Jk2cloudShopTheme.deletedDataTableRowFontColor);
        }
    }
}
