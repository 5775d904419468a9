package com.mitavio.ui.tree;

import com.mitavio.ui.TristateCheckBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of {@link SelectableTreeNode}s with a three-state check box before each node. A click on a
 * row checks the node and everything below it, or unchecks them when it was checked; the nodes
 * above then show checked, unchecked or partial from their children. The renderer given with
 * setCellRenderer draws the rest of the row.
 */
public class SelectableTree extends JTree {

    // Made on the first setCellRenderer, which JTree's constructor already calls; an initializer
    // would run after that and drop the renderer given there.
    private CheckRenderer checkRenderer;

    public SelectableTree() {
        super(new SelectableTreeModel(new SelectableTreeNode(null)));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    toggle((SelectableTreeNode) path.getLastPathComponent());
                }
            }
        });
    }

    @Override
    public SelectableTreeModel getModel() {
        return (SelectableTreeModel) super.getModel();
    }

    @Override
    public void setCellRenderer(TreeCellRenderer renderer) {
        if (checkRenderer == null) {
            checkRenderer = new CheckRenderer();
        }
        checkRenderer.inner = renderer;
        super.setCellRenderer(checkRenderer);
    }

    /**
     * Row selection mode, in ListSelectionModel's constants: SINGLE_SELECTION, SINGLE_INTERVAL_SELECTION
     * or MULTIPLE_INTERVAL_SELECTION.
     */
    public void setSelectionMode(int mode) {
        getSelectionModel().setSelectionMode(mode == ListSelectionModel.SINGLE_SELECTION
                ? TreeSelectionModel.SINGLE_TREE_SELECTION
                : mode == ListSelectionModel.SINGLE_INTERVAL_SELECTION
                        ? TreeSelectionModel.CONTIGUOUS_TREE_SELECTION
                        : TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    void toggle(SelectableTreeNode node) {
        node.setState(node.getState() == TristateCheckBox.State.CHECKED
                ? TristateCheckBox.State.UNCHECKED : TristateCheckBox.State.CHECKED);
        for (TreeNode p = node.getParent(); p instanceof SelectableTreeNode; p = p.getParent()) {
            SelectableTreeNode parent = (SelectableTreeNode) p;
            boolean all = true;
            boolean none = true;
            for (int i = 0; i < parent.getChildCount(); i++) {
                TristateCheckBox.State s = ((SelectableTreeNode) parent.getChildAt(i)).getState();
                all &= s == TristateCheckBox.State.CHECKED;
                none &= s == TristateCheckBox.State.UNCHECKED;
            }
            // Passing checked or unchecked down changes nothing here: all children already have it.
            parent.setState(all ? TristateCheckBox.State.CHECKED
                    : none ? TristateCheckBox.State.UNCHECKED : TristateCheckBox.State.PARTIAL);
        }
        repaint();
    }

    /** The checked leaves, in tree order. */
    public List<SelectableTreeNode> getSelectedLeaves() {
        List<SelectableTreeNode> leaves = new ArrayList<SelectableTreeNode>();
        Enumeration<TreeNode> e = getModel().getRoot().depthFirstEnumeration();
        while (e.hasMoreElements()) {
            SelectableTreeNode n = (SelectableTreeNode) e.nextElement();
            if (n.isLeaf() && n.getState() == TristateCheckBox.State.CHECKED) {
                leaves.add(n);
            }
        }
        return leaves;
    }

    private class CheckRenderer extends JPanel implements TreeCellRenderer {
        private TreeCellRenderer inner;
        private final TristateCheckBox check = new TristateCheckBox();
        private Component shown;

        CheckRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            check.setOpaque(false);
            add(check, BorderLayout.WEST);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            check.setState(((SelectableTreeNode) value).getState());
            check.setEnabled(tree.isEnabled());
            if (inner != null) {
                Component c = inner.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                if (c != shown) {
                    if (shown != null) {
                        remove(shown);
                    }
                    add(c, BorderLayout.CENTER);
                    shown = c;
                }
            }
            // a DefaultTreeCellRenderer does not revalidate when its text changes: drop the size kept for the last row
            invalidate();
            return this;
        }
    }
}
