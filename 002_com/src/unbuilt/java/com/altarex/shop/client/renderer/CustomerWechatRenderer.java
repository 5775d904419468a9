/*
 * Draws the model column given to the constructor as a centered WeChat icon with the tooltip
 * "绑定微信公众号" when its cell holds a non-empty string. Other columns keep the inherited checkable
 * rendering, except that every column, not just the icon one, is centered.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.util.StringUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 微信公众号表格绘制
 */
public class CustomerWechatRenderer extends CheckableTableCellRenderrer {
	private Icon wechatIcon = Jk2cloudResourceUtil.readIcon("wechat-16.png");
	private int curColumn = 0;

	public CustomerWechatRenderer(int curColumn) {
		this.curColumn = curColumn;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Cleared first because one renderer is reused for every cell, so otherwise a tooltip from
		// an earlier icon cell would stay on later cells.
		setToolTipText(null);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		column = table.convertColumnIndexToModel(column);
		setIcon(null);
		if (column == curColumn) {
			setText(null);
			String wechatImg = (String) value;
			if (!StringUtil.isEmpty(wechatImg)) {
				setIcon(wechatIcon);
				setToolTipText("绑定微信公众号");
			}
		}
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}
