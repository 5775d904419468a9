/*
 * For the one model column given to the constructor, shows a Boolean cell value either as a
 * centered share icon with the tooltip "可分享" (true) or as an empty cell with "不可分享" (false). Other
 * columns keep the inherited rendering.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * @description 可分享与否
 */
public class DiscountCouponCanShareTbRenderer extends CheckableTableCellRenderrer {

	private static final Color whiteC = Color.WHITE;

	private static final Color canShareIconNormalC = Color.decode("#3E91D4");
	/**
	 * Static, so every instance shares one icon; its color is therefore set right before each
	 * setIcon to match the selection state.
	 */
	private static NFontIcon canShareIcon = new NFontIcon("FONTAWESOME", '\uf045', canShareIconNormalC, 12);
	private int column;

	public DiscountCouponCanShareTbRenderer(int column) {
		this.column = column;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		column = table.convertColumnIndexToModel(column);
		setIcon(null);
		if (this.column == column) {
			setText("");
			// The value must be a non-null Boolean, because null would fail on unboxing.
			if ((Boolean) value) {
				setText(null);
				if (isSelected) {
					setForeground(whiteC);
					canShareIcon.setColor(whiteC);
				} else {
					setForeground(canShareIconNormalC);
					canShareIcon.setColor(canShareIconNormalC);
				}
				setIcon(canShareIcon);
				setToolTipText("可分享");
			} else {
				setToolTipText("不可分享");
			}
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		return this;
	}

}
