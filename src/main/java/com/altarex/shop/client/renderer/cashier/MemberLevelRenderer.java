/*
 * Shows a member-level icon instead of text in one model column of a table. The column index is
 * given at construction. A null level gets its own icon and a fixed tooltip. The preparation,
 * normal and latent levels each get an icon with the level's toString as tooltip.
 */
package com.altarex.shop.client.renderer.cashier;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * 
 * <p>Title: MemberLevelRenderer</p>
 * <p>Description: 会员等级列渲染器</p>
 *
 */
public class MemberLevelRenderer extends NazcaTableDefaultCellRenderer{

	/**
	 * These icons are loaded for each renderer instance, not shared between instances.
	 */
	private Icon preparation = Jk2cloudResourceUtil.readIcon("preparation-16.png");
	private Icon normal = Jk2cloudResourceUtil.readIcon("member-16.png");
	private Icon other = Jk2cloudResourceUtil.readIcon("individual-traveler-16.png");
	private Icon latent = Jk2cloudResourceUtil.readIcon("latent-16.png");
	
	
	/**
	 * A model column index, compared after view-to-model conversion, so moving the column does not
	 * break the match.
	 */
	private int curColumn = 0;
	
	
	public MemberLevelRenderer(int curColumn) {
		super();
		this.curColumn = curColumn;
	}



	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		column = table.convertColumnIndexToModel(column);
		setIcon(null);
		
		if(column == curColumn) {
			// Text is cleared only in the target column; other columns keep the text set by the
			// superclass.
			setText(null);
			MemberLevelEnum level = (MemberLevelEnum)value;
			// A null level is treated as a customer without membership and shown with the other
			// icon.
			if(level == null) {
				setIcon(other);
				setToolTipText("散客");
			}else if(level == MemberLevelEnum.preparation) {
				setIcon(preparation);
				setToolTipText(level.toString());
			}else if(level == MemberLevelEnum.normal) {
				setIcon(normal);
				setToolTipText(level.toString());
			}else if(level == MemberLevelEnum.latent) {
				setIcon(latent);
				setToolTipText(level.toString());
			}
		}
		return this;
	}
}
