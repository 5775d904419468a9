package com.mitavio.ui;

import javax.swing.SwingUtilities;

/**
 * Opens desktop notification boards.
 */
public class NDesktopNotifer {

    private static final NDesktopNotifer NOTIFIER = new NDesktopNotifer();

    private NDesktopNotifer() {
    }

    public static NDesktopNotifer getNotifier() {
        return NOTIFIER;
    }

    /**
     * Opens a board with the message, at least width pixels wide. It shows once the current event is
     * handled, so listeners added to the returned board hear it open.
     */
    public NDesktopNotifyBoard showSimpleNotify(String msg, int width) {
        final NDesktopNotifyBoard board = new NDesktopNotifyBoard(msg, width);
        SwingUtilities.invokeLater(board::showBoard);
        return board;
    }
}
