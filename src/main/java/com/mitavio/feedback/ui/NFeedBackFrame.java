/*
 * Lazily builds one feedback window and hands out that same frame on every call.
 */
package com.mitavio.feedback.ui;

import javax.swing.JFrame;

/**
 * The one window for user feedback in the program.
 */
public class NFeedBackFrame extends JFrame {

    private static NFeedBackFrame instance = null;

    private NFeedBackFrame() {
        super("意见反馈");
        // Closing only hides the frame, so getInstance keeps returning this window, which can be
        // shown again with its contents intact.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public static synchronized NFeedBackFrame getInstance() {
        if (instance == null) {
            instance = new NFeedBackFrame();
        }
        return instance;
    }
}
