package com.mitavio.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 以内部对话框显示一个面板的便捷方法。
 */
public class InternalDiagTool {

    /**
     * Shows the content w x h in a closable internal dialog of the parent's window and blocks
     * until it is closed.
     *
     * @return what the content passed to hideDiag(R), or null
     */
    public static Object showInternalDiag(Component parent, JComponent content, String title, Icon icon, int w, int h) {
        JRootPane rp = parent instanceof RootPaneContainer ? ((RootPaneContainer) parent).getRootPane()
                : SwingUtilities.getRootPane(parent);
        NInternalDiag<Object, JComponent> diag = new NInternalDiag<Object, JComponent>(title, icon, content, w, h);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        diag.setUseESCKeyToClose(true);
        return diag.showInternalDiag(rp);
    }
}
