package com.mitavio.ui.tree;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model whose nodes are all {@link SelectableTreeNode}s.
 */
public class SelectableTreeModel extends DefaultTreeModel {

    public SelectableTreeModel(SelectableTreeNode root) {
        super(root);
    }

    @Override
    public SelectableTreeNode getRoot() {
        return (SelectableTreeNode) super.getRoot();
    }
}
