/*
 * Draws inventory tree nodes on top of the default tree renderer, with the default folder and leaf
 * icons and the background removed. Sell products get a material-font icon: white when selected,
 * blue otherwise. Other inventory rows whose node is flagged as having takeout products have their
 * text indented by four spaces.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class InventoryTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Both icons are shared static instances, so setSize(12) on each render changes them for every
     * renderer that uses them.
     */
    private final static NFontIcon selectedTakeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547', Color.WHITE);
    private final static NFontIcon normalTakeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547', Color.decode("#3E91D4"));

    @Override
    public Component
            getTreeCellRendererComponent(
                    JTree tree,
                    Object value,
                    boolean sel,
                    boolean expanded,
                    boolean leaf,
                    int row,
                    boolean hasFocus) {

        super.getTreeCellRendererComponent(
                tree, value, sel,
                expanded, leaf, row,
                hasFocus);

        // Setting the leaf, open and closed icons to null means later superclass calls supply no
        // default icon, so only the sell-product icon set below shows up.
        setOpaque(false);
        setLeafIcon(null);
        setOpenIcon(null);
        setClosedIcon(null);
        setBackground(null);

        // The cast needs every tree node to be a TreeTableCustomItem. Nodes with no inventory or
        // no inventory id keep the text the superclass gave them.
        TreeTableCustomItem node = (TreeTableCustomItem) value;
        Inventory inv = node.getUserObject();

        if (inv != null && inv.getInventoryId() != null) {
            if (null != inv.getIsSellProduct() && inv.getIsSellProduct()) {
                if (sel) {
                    selectedTakeoutIcon.setSize(12);
                    setIcon(selectedTakeoutIcon);
                } else {
                    normalTakeoutIcon.setSize(12);
                    setIcon(normalTakeoutIcon);
                }
            } else {
                if (node.isHasTakeoutPro()) {
                    this.setText("    " + inv.getProductName());
                }
            }
        }
        return this;
    }
}
