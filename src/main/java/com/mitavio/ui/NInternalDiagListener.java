package com.mitavio.ui;

import java.util.EventListener;

/**
 * 监听 {@link NInternalDiag} 的关闭请求、关闭完成与显示完成。
 */
public interface NInternalDiagListener extends EventListener {

    /**
     * The close button was pressed; the dialog hides by itself only with DISPOSE_ON_CLOSE.
     */
    public void onClosing(NInternalDiag nid);

    /**
     * The dialog has been hidden; showInternalDiag returns right after this.
     */
    public void onClosed(NInternalDiag nid);

    /**
     * The dialog is on screen.
     */
    public void onShowingDone(NInternalDiag nid);
}
