package com.mitavio.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web address in the system browser.
 */
public final class OpenBrowser {

    private OpenBrowser() {
    }

    /**
     * Throws when the address is malformed or the desktop has no browser to hand it to.
     */
    public static void openBrowser(String url) throws Exception {
        Desktop.getDesktop().browse(new URI(url));
    }
}
