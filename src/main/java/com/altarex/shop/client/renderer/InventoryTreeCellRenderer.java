/*
 * Renders inventory tree nodes without the default folder and leaf icons. A node whose Inventory
 * has an id and is marked as a sell product gets the takeout icon, white when selected and colored
 * otherwise. A node with an id that is not a sell product but reports takeout products gets its
 * product name indented with spaces in place of an icon. Nodes without an inventory id keep the
 * text set by the base renderer.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 库存树节点渲染器
 *
 */
public class InventoryTreeCellRenderer extends DefaultTreeCellRenderer {
    
    private static final NFontIcon selectedTakeoutIcon = new NFontIcon("MATERIAL_ICON", 
            '\ue547', Color.WHITE);
    private static final Color iconNormalC = Color.decode("#3E91D4");
    private static NFontIcon normalTakeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547', 
            iconNormalC);

    public InventoryTreeCellRenderer() {
            super();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Made transparent, with all default icons cleared on every call, so only the icon chosen
        // below can appear.
        this.setOpaque(false);
        this.setLeafIcon(null);
        this.setOpenIcon(null);
        this.setClosedIcon(null);
        this.setBackground(null);

        TreeTableCustomItem node = (TreeTableCustomItem) value;
        
        Inventory inv = node.getUserObject();
        
        if(inv != null && inv.getInventoryId() != null){
            // getIsSellProduct returns a Boolean, and null counts as false.
            if(null != inv.getIsSellProduct() && inv.getIsSellProduct()){
                if (sel) {
                    // The icons are static and shared, so size and color are set again on every
                    // call before use.
                    selectedTakeoutIcon.setSize(12);
                    setIcon(selectedTakeoutIcon);
                } else {
                    normalTakeoutIcon.setColor(iconNormalC);
                    normalTakeoutIcon.setSize(12);
                    setIcon(normalTakeoutIcon);
                }
            }else if(node.isHasTakeoutPro()){
                // The leading spaces take the place of an icon, so this name lines up with
                // siblings that show one.
                setText("    " + inv.getProductName());//虚拟节点icon位
            }
        }
        
        return this;
    }  
}
