package com.mitavio.ui.tree;

import com.mitavio.ui.TristateCheckBox;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a check state. Checking or unchecking a node does the same to all nodes below
 * it; the partial state (some below checked) touches only the node itself.
 */
public class SelectableTreeNode extends DefaultMutableTreeNode {

    private TristateCheckBox.State state = TristateCheckBox.State.UNCHECKED;

    public SelectableTreeNode(Object userObject) {
        super(userObject);
    }

    public TristateCheckBox.State getState() {
        return state;
    }

    public void setState(TristateCheckBox.State state) {
        this.state = state;
        if (state != TristateCheckBox.State.PARTIAL) {
            for (int i = 0; i < getChildCount(); i++) {
                ((SelectableTreeNode) getChildAt(i)).setState(state);
            }
        }
    }
}
