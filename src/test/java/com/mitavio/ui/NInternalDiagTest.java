/*
 * Opens a real frame with an opener button before each test, shows an NInternalDiag from that
 * button and records its listener callbacks in order. showInternalDiag runs inside invokeLater and
 * completes a future with its return value. The test thread waits on the onShowingDone latch, then
 * inspects the dialog while that call is still blocked. The tests check where the dialog is
 * placed, that hideDiag's argument becomes the return value, and that the close button only ends
 * the dialog once DISPOSE_ON_CLOSE is set.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NInternalDiagTest {

    private JFrame frame;

    private JButton opener;

    /**
     * Filled by listener callbacks and read from the test thread, so it is a synchronized list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Released by onShowingDone; JUnit makes a new test instance per test, so each test waits for
     * its own dialog.
     */
    private final CountDownLatch shown = new CountDownLatch(1);

    @BeforeEach
    void openFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("owner");
            opener = new JButton("open");
            frame.getContentPane().add(opener);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private NInternalDiag<String, JComponent> newDiag(JPanel content) {
        NInternalDiag<String, JComponent> diag = new NInternalDiag<String, JComponent>("title", content);
        diag.addNInternalDiagListener(new NInternalDiagListener() {
            public void onClosing(NInternalDiag nid) {
                events.add("closing");
            }

            public void onClosed(NInternalDiag nid) {
                events.add("closed");
            }

            public void onShowingDone(NInternalDiag nid) {
                events.add("shown");
                shown.countDown();
            }
        });
        return diag;
    }

    /**
     * showInternalDiag does not return until the dialog is hidden, so it is queued with
     * invokeLater; invokeAndWait would block the test thread with nothing left to hide the dialog.
     * The five-second await fails the test if onShowingDone never comes.
     */
    private CompletableFuture<String> show(NInternalDiag<String, JComponent> diag) throws Exception {
        CompletableFuture<String> ret = new CompletableFuture<String>();
        SwingUtilities.invokeLater(() -> ret.complete(diag.showInternalDiag(opener, 10)));
        assertTrue(shown.await(5, TimeUnit.SECONDS));
        return ret;
    }

    /**
     * Depth-first search of the component tree for the first JButton whose tooltip equals tip;
     * null when none matches.
     */
    private static JButton find(Container c, String tip) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && tip.equals(((JButton) child).getToolTipText())) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton b = find((Container) child, tip);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void showsInsideFrameBlocksAndReturnsResultOfHide() throws Exception {
        JPanel content = new JPanel();
        JButton ok = new JButton("ok");
        content.add(ok);
        NInternalDiag<String, JComponent> diag = newDiag(content);
        CompletableFuture<String> ret = show(diag);

        SwingUtilities.invokeAndWait(() -> {
            // The dialog must sit in the owner frame's layered pane, and its content must be on
            // screen.
            assertSame(frame.getLayeredPane(), diag.getParent());
            assertTrue(content.isShowing());
            assertSame(diag, NInternalDiag.findNInternalDiag(ok));
            assertFalse(ret.isDone());
            // Hiding with "saved" lets showInternalDiag return that string, which completes the
            // future.
            diag.hideDiag("saved");
        });

        assertEquals("saved", ret.get(5, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(() -> assertFalse(content.isShowing()));
        // hideDiag fires closed without a closing event before it.
        assertEquals(List.of("shown", "closed"), events);
    }

    @Test
    void closeButtonHidesOnlyWithDisposeOnClose() throws Exception {
        NInternalDiag<String, JComponent> diag = newDiag(new JPanel());
        diag.setCloseButtonVisible(true);
        CompletableFuture<String> ret = show(diag);

        // Under the default close operation this click fires onClosing but leaves the dialog
        // showing and the call still blocked.
        SwingUtilities.invokeAndWait(() -> find(diag, "关闭").doClick());
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(ret.isDone());
            assertTrue(diag.isShowing());
            diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            find(diag, "关闭").doClick();
        });

        assertNull(ret.get(5, TimeUnit.SECONDS));
        // Each click fires closing; only the second, under DISPOSE_ON_CLOSE, is followed by
        // closed, and the blocked call returns null.
        assertEquals(List.of("shown", "closing", "closing", "closed"), events);
    }
}
