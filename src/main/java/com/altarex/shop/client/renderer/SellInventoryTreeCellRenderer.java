package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.db.BasicCodeDBHelper;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree of sell products grouped by product type: a leaf shows the product name, a group node the
 * name of its product type code.
 */
public class SellInventoryTreeCellRenderer extends DefaultTreeCellRenderer {

    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        setOpaque(false);
        setBackground(null);
        setIcon(null);
        // a disabled tree paints the disabled icon, which super has just set to the leaf or folder icon
        setDisabledIcon(null);
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();
            if (obj instanceof Inventory) {
                setText(((Inventory) obj).getProductName());
            } else if (obj instanceof String && node.getChildCount() > 0
                    && ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() instanceof Inventory) {
                setText(helper.getBasicCodeName(ProductType.class, (String) obj));
            }
        }
        return this;
    }
}
