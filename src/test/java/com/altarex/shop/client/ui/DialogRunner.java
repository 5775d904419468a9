/*
 * Runs Swing code for tests from outside the event thread: onEdt executes a call there and returns
 * its value or rethrows its exception, waitFor polls a condition through onEdt, and find walks a
 * component tree. An instance shows a panel in an NInternalDiag on its own frame; the showing is
 * posted, so the constructor returns while the dialog is still open.
 */
package com.altarex.shop.client.ui;

import com.mitavio.ui.NInternalDiag;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper: shows a panel in an NInternalDiag of a frame, the way the workplace opens its dialogs,
 * without blocking the test thread; finds components and waits on the Swing thread.
 */
public final class DialogRunner {

    public final JFrame frame = new JFrame();
    /**
     * Written on the event thread when the dialog closes and read by tests, hence volatile.
     */
    public volatile boolean closed;
    public volatile Object result;

    public DialogRunner(String title, JComponent comp) throws Exception {
        onEdt(() -> {
            frame.setSize(1000, 700);
            frame.setVisible(true);
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            // showInternalDiag returns only when the dialog closes, which is why this runs posted
            // rather than through onEdt.
            result = new NInternalDiag<Object, JComponent>(title, comp).showInternalDiag(frame.getRootPane());
            closed = true;
        });
    }

    public void dispose() throws Exception {
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * Must not be called on the event thread, where invokeAndWait throws. Exceptions from the call
     * are carried back and rethrown on the caller's thread; Errors such as AssertionError are not
     * caught here and reach the caller wrapped by invokeAndWait.
     */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> ref = new AtomicReference<T>();
        AtomicReference<Exception> err = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception ex) {
                err.set(ex);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
        return ref.get();
    }

    public static void waitFor(BooleanSupplier cond) throws Exception {
        // Polls every 100 ms for up to 20 s, and the condition itself runs on the event thread.
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(() -> cond.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(100);
        }
    }

    /** The components of that type under the root, in the order of the component tree. */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        // Depth first, each parent before its children; the root itself is never included.
        List<T> l = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                l.add(type.cast(c));
            }
            if (c instanceof Container) {
                l.addAll(find((Container) c, type));
            }
        }
        return l;
    }
}
