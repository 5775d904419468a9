/*
 * Sets a label's colour, text and tooltip in one step for four kinds of message, and for timed
 * errors starts a one-shot Swing timer that blanks the label later. Every public method goes
 * through show, so the tooltip always matches the text. clearLater compares the label against the
 * message it was given, so a message set in the meantime is not wiped by an older timer.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * 在标签上显示提示消息：错误（红）、好消息（绿）、信息（主题蓝）、普通（默认字色）。
 * 带秒数的方法在给定秒数后清除消息（若期间未被换成别的消息）。
 */
public class NLabelMessageTool {

    public static final Color ERROR_COLOR = NLAFTheme.THEME_COLOR_ERROR_DARK;

    public static final Color GOOD_NEWS_COLOR = Color.decode("#2e9e48");

    public static void errorMessage(JLabel label, String msg) {
        show(label, msg, ERROR_COLOR);
    }

    public static void errorMessage(JLabel label, int seconds, String msg) {
        show(label, msg, ERROR_COLOR);
        clearLater(label, msg, seconds);
    }

    public static void goodNewsMessage(JLabel label, String msg) {
        show(label, msg, GOOD_NEWS_COLOR);
    }

    public static void infoMessage(JLabel label, String msg) {
        show(label, msg, NLAFTheme.THEME_COLOR_DEFAULT);
    }

    public static void plainMessage(JLabel label, String msg) {
        show(label, msg, NLAFTheme.FONT_COLOR_DEFAULT);
    }

    private static void show(JLabel label, String msg, Color color) {
        label.setForeground(color);
        label.setText(msg);
        label.setToolTipText(msg);
    }

    private static void clearLater(final JLabel label, final String msg, int seconds) {
        // The timer fires on the event thread after seconds times 1000 ms (5 seconds gives 5000
        // ms); a null msg never matches, so it is never cleared.
        Timer t = new Timer(seconds * 1000, e -> {
            if (msg != null && msg.equals(label.getText())) {
                label.setText("");
                label.setToolTipText(null);
            }
        });
        t.setRepeats(false);
        t.start();
    }
}
