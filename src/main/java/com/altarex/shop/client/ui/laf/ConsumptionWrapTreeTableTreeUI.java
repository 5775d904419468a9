/*
 * Keeps a DefaultTreeCellRenderer installed and paints row backgrounds itself. Selected rows get
 * the selection color, and rows whose ConsumptionWrap has node level 0 get no fill. All other rows
 * alternate between the even and odd colors.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.ui.cashier.ConsumptionTreeTableNode;
import com.altarex.shop.common.model.ConsumptionWrap;
import com.mitavio.ui.laf.blueocean.NazcaTreeUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class ConsumptionWrapTreeTableTreeUI extends NazcaTreeUI{
	
	 protected static Image categoryBG = 
			 new ImageIcon(ConsumptionWrapTreeTableTreeUI.class.getResource("/com/altarex/shop/client/ui/res/default-16.png")).getImage();
	 
	 protected static Color categoryBtmLineColor = new Color(0X909090);
	
     /**
      * Updates how the cell is drawn.
      */
    @Override
    protected void updateRenderer() {
        if (tree != null) {
            // An existing DefaultTreeCellRenderer is kept and only refreshed; any other renderer
            // is replaced by a new default one, which is then set on the tree.
            if (currentCellRenderer instanceof DefaultTreeCellRenderer) {
                ((DefaultTreeCellRenderer)currentCellRenderer).updateUI();
            }
            else {
                currentCellRenderer = new DefaultTreeCellRenderer();
                ((DefaultTreeCellRenderer)currentCellRenderer).updateUI();
                tree.setCellRenderer(currentCellRenderer);
            }
            createdRenderer = true;
        }
        else {
            // Without a tree, the renderer is cleared and marked as not created.
            createdRenderer = false;
            currentCellRenderer = null;
        }
        
        // Runs in both branches, after the renderer is settled.
        updateCellEditor();
    }
	
    /**
     * Paints the background of a row.
     * 
     * @param row
     *            the row
     * @param paintBounds
     *            the clip rectange to draw in
     */
    @Override
    protected void paintRowBackground(Graphics g, Rectangle paintBounds, int row) {
        Rectangle bounds = tree.getRowBounds(row);
        // Rows lying fully outside the clip are skipped. With a clip starting at y 100 with height
        // 50, a row at y 150 is skipped, and so is a row at y 80 with height 20.
        if (bounds.y > paintBounds.y + paintBounds.height - 1) {
            return;
        }
        if (bounds.y + bounds.height - 1 < paintBounds.y) {
            return;
        }
        boolean isCategory = false;
        TreePath path = tree.getPathForRow(row);
        // Only ConsumptionTreeTableNode rows can be category rows; other nodes and null paths
        // paint as normal rows.
        if(path!=null && path.getLastPathComponent() instanceof ConsumptionTreeTableNode) {
        	ConsumptionTreeTableNode node = (ConsumptionTreeTableNode) path.getLastPathComponent();
        	ConsumptionWrap cw = node.getUserObject();
        	if(cw.getNodeLevel() == 0) {
        		isCategory = true;
        	}
        }
        // Selection is checked first, so a selected category row is still filled.
        if (tree.isRowSelected(row)) {
            g.setColor(selectedCellColor);
            // The fill spans the clip width rather than the row width, so it reaches across the
            // whole visible area.
            g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
        } else if(!isCategory){
            if (row % 2 == 0) {
                g.setColor(evenRowColor);
                g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
            } else {
                g.setColor(oddRowColor);
                g.fillRect(paintBounds.x, bounds.y, paintBounds.width, bounds.height);
            }
        }
    }
}
