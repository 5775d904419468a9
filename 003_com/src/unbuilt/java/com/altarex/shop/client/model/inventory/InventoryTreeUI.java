/*
 * Paints tree row backgrounds: selected rows get the selection color and other rows alternate
 * between two stripe colors. When the constructor flag is on, unselected nodes whose inventory is
 * null or has no id get a separate overlay color.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.mitavio.ui.laf.blueocean.NazcaTreeUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.tree.TreePath;

public class InventoryTreeUI extends NazcaTreeUI {
	private static final Color evenRowColor = Color.decode("#ffffff");//偶数行背景色
	private static final Color oddRowColor = Color.decode("#f9f9f9");//奇数行背景色
	private static final Color parentRowColor = Color.decode("#dddf0fb");

	
	private boolean inventoryMgmt = false;
	public InventoryTreeUI(boolean inventoryMgmt) {
		this.inventoryMgmt = inventoryMgmt;
	}
	
	
	@Override 
	protected void paintRowBackground(Graphics g, Rectangle paintBounds, int row) {
		super.paintRowBackground(g, paintBounds, row);
		Rectangle bounds = tree.getRowBounds(row);

		// Rows lying wholly below or above the region being repainted are skipped, e.g. with
		// paintBounds y=0 and height=100, a row starting at y=100 returns here.
		if (bounds.y > (paintBounds.y + paintBounds.height - 1)) {
			return;
		}

		if ((bounds.y + bounds.height - 1) < paintBounds.y) {
			return;
		}

		if (tree.isRowSelected(row)) {
			g.setColor(selectedCellColor);
			g.fillRect((int) paintBounds.x, (int) bounds.y,
					(int) paintBounds.width, (int) bounds.height);
			
		} else {
			// Stripe by parity, so rows 0, 2, 4 use evenRowColor; each fill spans the full paint
			// width, not just the node's own bounds.
			if (row % 2 == 0) {
				g.setColor(evenRowColor);
				g.fillRect((int) paintBounds.x, (int) bounds.y,
						(int) paintBounds.width, (int) bounds.height);
			} else {
				g.setColor(oddRowColor);
				g.fillRect((int) paintBounds.x, (int) bounds.y,
						(int) paintBounds.width, (int) bounds.height);
			}
		}
		
		TreePath path = tree.getPathForRow(row);
		// Every row's last path component is cast to TreeTableCustomItem and its user object to
		// Inventory; any other node type throws ClassCastException.
		TreeTableCustomItem item = (TreeTableCustomItem)path.getLastPathComponent();
		Inventory inv = (Inventory)item.getUserObject();
		// Drawn after the stripe so it covers it; the selection check keeps selected rows in the
		// selection color.
		if (inventoryMgmt && (inv == null || inv.getInventoryId() == null) && !tree.isRowSelected(row)) {
			g.setColor(parentRowColor);
			g.fillRect((int) paintBounds.x, (int) bounds.y,
					(int) paintBounds.width, (int) bounds.height);
		}
	}
}
