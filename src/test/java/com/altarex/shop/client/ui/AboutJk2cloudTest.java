/*
 * Opens the About dialog over a visible frame, checks its version label and closes it with its own
 * link. Every Swing call runs on the event thread through onEdt, and the test thread polls
 * isShowing to wait for the dialog to open and close.
 */
package com.altarex.shop.client.ui;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.shop.client.util.Jk2cloudVersionHelper;
import com.mitavio.ui.JLinkLabel;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The About dialog shows the release version and closes with its own link.
 */
class AboutJk2cloudTest {

    @Test
    void showsTheReleaseVersionAndCloses() throws Exception {
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        AboutJk2cloud about = onEdt(() -> new AboutJk2cloud());
        // showMe is queued with invokeLater instead of onEdt, so the test thread does not wait for
        // it to return and can poll for the dialog at once.
        SwingUtilities.invokeLater(() -> about.showMe(frame.getRootPane()));
        waitFor(about::isShowing);
        // The label must read the 版本： prefix followed by the version that Jk2cloudVersionHelper
        // reports.
        assertTrue(onEdt(() -> find(about, JLabel.class).stream()
                .anyMatch(l -> ("版本：" + Jk2cloudVersionHelper.getReleaseVersion()).equals(l.getText()))));
        onEdt(() -> {
            find(about, JLinkLabel.class).stream().filter(l -> "关  闭".equals(l.getText())).findFirst().get().doClick();
            return null;
        });
        // Closing is awaited before the frame is disposed.
        waitFor(() -> !about.isShowing());
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }
}
