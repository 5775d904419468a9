/*
 * Renders coupon table cells. For each cell it fetches the row's DiscountCoupon from
 * DiscountCouponTableModel, then chooses icons, text, tooltips and alignment by model column. The
 * coupon is kept in a field so that drawBackground, called later during painting, can fill deleted
 * records with the theme's deleted-row colors. All icons are static and are recolored on each
 * call, white for selected rows and their own color otherwise, so the color must be set before
 * each setIcon.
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * @description 优惠券table列
 */
public class DiscountCouponRenderer extends CheckableTableCellRenderrer {

	/**
	 * Coupon of the cell rendered last: getTableCellRendererComponent sets it and drawBackground
	 * reads it. It stays null until the first cell is rendered.
	 */
	private DiscountCoupon discountCoupon = null;

	private static final Color whiteC = Color.WHITE;
	
	private static final Color canShareIconNormalC = Color.decode("#3E91D4");	
	private static final Color invalidIconNormalC = Color.decode("#f55753");
	
	private static NFontIcon canShareIcon = new NFontIcon("FONTAWESOME", '\uf045', canShareIconNormalC, 12);
	/**
	 * Shown in place of the share icon for coupons that can be shared but are invalid.
	 */
	private static NFontIcon invalidIcon = new NFontIcon("FOUNDATION_ICONS", '\uf1a0', invalidIconNormalC, 12);

	private static final Color okIconNormalC =  Color.decode("#51BF88");
	
	/**
	 * Shared by the transaction and stored-value columns, and recolored per cell like the other
	 * icons.
	 */
	private static NFontIcon okIcon = new NFontIcon("ION_ICONS", '\uf122', okIconNormalC, 12);

	private static final Color discountIconNormalC = Color.decode("#20bb8a");
	private static final Color abatementIconNormalC = Color.decode("#52a4fd");
	private static final Color timesCountIconNormalC = Color.decode("#fdbf52");
	private static final Color unlimitedTimesIconNormalC = Color.decode("#006699");
	private static final Color storedValueIconNormalC = Color.decode("#bc93e1");
	
	
	/**
	 * One icon per coupon type, matched in the COUPON_TYPE branch below.
	 */
	private static NFontIcon discountIcon = new NFontIcon("FONTAWESOME",'\uf295',discountIconNormalC, 10);
	private static NFontIcon abatementIcon = new NFontIcon("MATERIAL_ICON", '\ue15b', abatementIconNormalC, 10);
	private static NFontIcon timesCountIcon = new NFontIcon("FONTAWESOME",'\uf040', timesCountIconNormalC, 10);
	private static NFontIcon unlimitedTimesIcon = new NFontIcon("MATERIAL_ICON", '\ue332', unlimitedTimesIconNormalC, 10);
	private static NFontIcon storedValueIcon = new NFontIcon("ION_ICONS", '\uf4f2', storedValueIconNormalC, 10);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Both indexes are converted so that sorting or moving columns still picks the right
		// coupon and the right switch case.
		row = table.convertRowIndexToModel(row);
		column = table.convertColumnIndexToModel(column);
		// This cast fails with ClassCastException if the table uses any other model.
		DiscountCouponTableModel model = (DiscountCouponTableModel) table.getModel();
		CheckableItem<DiscountCoupon> tmpDiscountCoupon = model.getData(row);
		discountCoupon = tmpDiscountCoupon.getItem();
		// Cleared for every cell because the renderer is reused; only the branches that want an
		// icon set one again.
		setIcon(null);
		switch (column) {
		case DiscountCouponTableModel.CAN_SHARE:
			setText(null);
			boolean canShare = discountCoupon.isCanShare();
			// Invalid status wins over sharing. A shareable invalid coupon gets the red icon and
			// "作废", a shareable valid one gets the blue share icon, and a non-shareable one gets
			// no icon and "不可分享".
			if(canShare) {
				DiscountCouponStatusEnum status = discountCoupon.getStatus();
				if(DiscountCouponStatusEnum.invalid.equals(status)) {
					if(isSelected) {
						setForeground(whiteC);
						invalidIcon.setColor(whiteC);
					}else {
						setForeground(invalidIconNormalC);
						invalidIcon.setColor(invalidIconNormalC);
					}
					setIcon(invalidIcon);
					setToolTipText("作废");
				}else {
					if (isSelected) {
						setForeground(whiteC);
						canShareIcon.setColor(whiteC);
					}else {
						setForeground(canShareIconNormalC);
						canShareIcon.setColor(canShareIconNormalC);
					}
					setIcon(canShareIcon);
					setToolTipText("可分享");	
				}
			}else {
				setToolTipText("不可分享");
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		case DiscountCouponTableModel.COUPON_TYPE:
			// A type that none of the five branches below matches keeps no icon, since the icon
			// was cleared above.
			DiscountCouponTypeEnum type = discountCoupon.getCouponType();
			if (DiscountCouponTypeEnum.discountCoupon ==  type) {
				if (isSelected) {
					discountIcon.setColor(whiteC);
				}else {
					discountIcon.setColor(discountIconNormalC);
				}
				label.setIcon(discountIcon);
			} else if (DiscountCouponTypeEnum.abatementCoupon == type) {
				if (isSelected) {
					abatementIcon.setColor(whiteC);
				}else {
					abatementIcon.setColor(abatementIconNormalC);
				}
				label.setIcon(abatementIcon);
			} else if (DiscountCouponTypeEnum.timesCountCoupon == type) {
				if (isSelected) {
					timesCountIcon.setColor(whiteC);
				}else {
					timesCountIcon.setColor(timesCountIconNormalC);
				}
				label.setIcon(timesCountIcon);
			} else if (DiscountCouponTypeEnum.unlimitedTimesCoupon == type) {
				if (isSelected) {
					unlimitedTimesIcon.setColor(whiteC);
				}else {
					unlimitedTimesIcon.setColor(unlimitedTimesIconNormalC);
				}
				label.setIcon(unlimitedTimesIcon);
			} else if (DiscountCouponTypeEnum.storedValueCard == type) {
				if (isSelected) {
					storedValueIcon.setColor(whiteC);
				}else {
					storedValueIcon.setColor(storedValueIconNormalC);
				}
				label.setIcon(storedValueIcon);
			}
			break;
		// The time limit is centered, while the amount and price columns below are right-aligned.
		case DiscountCouponTableModel.TIMELIMIT:
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		case DiscountCouponTableModel.DISCOUNT:
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		case DiscountCouponTableModel.ABATEMENT:
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		case DiscountCouponTableModel.CONSUMPTIONPRICE:
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		case DiscountCouponTableModel.SELL_PRICE:
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		case DiscountCouponTableModel.CAN_TRANSACTION:
			if (discountCoupon.isCanTransaction()) {
				if (isSelected) {
					okIcon.setColor(whiteC);
				}else {
					okIcon.setColor(okIconNormalC);
				}
				// Puts the text after the icon, so the cell reads icon then "是". The "否" case has
				// no icon and pads its text with leading spaces instead.
				label.setHorizontalTextPosition(SwingConstants.TRAILING);
				label.setIcon(okIcon);
				setText("是");
				setToolTipText("是");
			}else{
				setText("    否");
				setToolTipText("否");
			}
			break;
		case DiscountCouponTableModel.STORED_VALUE:
			// Same layout as the transaction column, driven by isStoredValue.
			if (discountCoupon.isStoredValue()) {
				if (isSelected) {
					okIcon.setColor(whiteC);
				}else {
					okIcon.setColor(okIconNormalC);
				}
				label.setHorizontalTextPosition(SwingConstants.TRAILING);
				label.setIcon(okIcon);
				setText("是");
				setToolTipText("是");
			} else{
				setText("    否");
				setToolTipText("否");
			}
			break;
		case DiscountCouponTableModel.STORED_MONEY:
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		case DiscountCouponTableModel.MIN_CHARGE_MONTY:
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	protected void drawBackground(Graphics2D g2) {
		super.drawBackground(g2);
		// Deleted records get the theme's deleted-row background painted over the inherited one,
		// and the label's font color is switched to the deleted-row color while painting.
		if (discountCoupon != null && RecordState.deleted.equals(discountCoupon.getRecordState())) {
			g2.setColor(Jk2cloudShopTheme.deletedDataTableRowBgColor);
			g2.fillRect(0, 0, getWidth(), getHeight());
			label.setForeground(Jk2cloudShopTheme.deletedDataTableRowFontColor);
		}
	}

}
