/*
 * Paints tree row backgrounds in stripes, with the selection colour on selected rows. When the
 * flag is set, it also covers rows whose node has no inventory record, or one with no inventory
 * id, in a highlight colour.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.mitavio.ui.laf.blueocean.NazcaTreeUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.tree.TreePath;

/**
 * 产品库存管理树组件UI
 *
 */
public class InventoryTreeUI extends NazcaTreeUI {

	/** 偶数行背景颜色  **/
	private static final Color evenRowColor = Color.decode("#ffffff");
	
	/** 奇数行背景颜色  **/
	private static final Color oddRowColor = Color.decode("#f9f9f9");
	
	/** 是否在进货点盘页面使用  **/
	private boolean inventoryMgmt = false;

	/***
	 * 构造方法
	 * 
	 * @param inventoryMgmt
	 *            是否高亮无库存记录的行
	 */
	public InventoryTreeUI(boolean inventoryMgmt) {
		// Decides, for the tree's lifetime, whether rows without an inventory record get the
		// highlight overlay.
		this.inventoryMgmt = inventoryMgmt;
	}

    @Override
	protected void paintRowBackground(Graphics g, Rectangle paintBounds, int row) {
		// The parent paints first, and this method then draws its own colours over the row.
		super.paintRowBackground(g, paintBounds, row);
		Rectangle bounds = tree.getRowBounds(row);
		// Rows lying wholly below or above the clip area are not painted.
		if (bounds.y > paintBounds.y + paintBounds.height - 1) {
			/** 太靠下,不需要绘制 **/
			return;
		}
		if (bounds.y + bounds.height - 1 < paintBounds.y) {
			/** 太靠上,不需要绘制 **/
			return;
		}
		if (tree.isRowSelected(row)) {
			g.setColor(selectedCellColor);
			g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
		} else if(row % 2 == 0) {
			g.setColor(evenRowColor);
			g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
		} else {
			g.setColor(oddRowColor);
			g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
		}
		TreePath path = tree.getPathForRow(row);
		// Each node of the tree is expected to be a TreeTableCustomItem.
		TreeTableCustomItem item = (TreeTableCustomItem)path.getLastPathComponent(); 
		Inventory inv = item.getUserObject();
		// The overlay is drawn last, so it covers the stripe and the selection colour, even on a
		// selected row.
		if(inventoryMgmt && (inv == null || inv.getInventoryId() == null)) {
			g.setColor(Color.decode("#ced09f"));
			g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
		}
	}
}
