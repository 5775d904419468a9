/*
 * Closes guide dialogs with the Escape key through a single key event post-processor registered
 * with the current keyboard focus manager. For an unconsumed Escape press, it looks for the guide
 * dialog that is either the event source or contains it. It hides that dialog only when the dialog
 * allows closing with Escape and is not animating.
 */
package com.altarex.shop.client.ui.guidepage;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

class KeyCloser implements KeyEventPostProcessor {

    private static KeyCloser keyCloser = null;

    /**
     * Synchronized and guarded by the static field, so repeated calls register the processor only
     * once.
     */
    public synchronized static void initKeyCloser() {
        if (keyCloser == null) {
            keyCloser = new KeyCloser();
            KeyboardFocusManager focusManager
                    = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            focusManager.addKeyEventPostProcessor(keyCloser);
        }
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent e) {
        // Only key-pressed Escape events not already consumed elsewhere are handled; release and
        // typed events pass through untouched.
        if ((KeyEvent.VK_ESCAPE == e.getKeyCode()) && (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED))) {
            Object rawSource = e.getSource();
            JComponent source = (rawSource instanceof JComponent) ? (JComponent) rawSource : null;
            if (source instanceof NGuideDiag) {
                NGuideDiag guideDiag = (NGuideDiag) source;
                if (guideDiag.isUseESCKeyToClose() && !guideDiag.isAnimationRunning()) {
                    guideDiag.hideDiag();
                }
            } else if (source != null) {
                NGuideDiag guideDiag = NGuideDiag.findNGuideDiag(source);
                
                if (guideDiag != null) {
                    if (guideDiag.isUseESCKeyToClose() && !guideDiag.isAnimationRunning()) {
                        guideDiag.hideDiag();
                    }
                }
            }
            // Every handled Escape press is consumed, even when no dialog was found or closing was
            // refused.
            e.consume();
        }
        // Returning true for every key event, not only Escape, tells the focus manager to take no
        // further action, so later post-processors do not see the event.
        return true;
    }
}
