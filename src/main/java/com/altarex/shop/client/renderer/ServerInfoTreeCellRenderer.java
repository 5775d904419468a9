package com.altarex.shop.client.renderer;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.db.BasicCodeDBHelper;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree of services (or employees) grouped by type: a leaf shows the service's or employee's name,
 * a group node the name of its service type (or position) code.
 */
public class ServerInfoTreeCellRenderer extends DefaultTreeCellRenderer {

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
            if (obj instanceof ServerInfo) {
                setText(((ServerInfo) obj).getName());
            } else if (obj instanceof Employee) {
                setText(((Employee) obj).getName());
            } else if (obj instanceof String && node.getChildCount() > 0) {
                Object child = ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject();
                if (child instanceof ServerInfo) {
                    setText(helper.getBasicCodeName(ServerType.class, (String) obj));
                } else if (child instanceof Employee) {
                    setText(helper.getBasicCodeName(Position.class, (String) obj));
                }
            }
        }
        return this;
    }
}
