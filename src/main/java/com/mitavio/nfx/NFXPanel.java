package com.mitavio.nfx;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

/**
 * Swing component showing a JavaFX scene (set it with setScene on the FX thread). Creating one
 * starts the FX runtime, and the runtime is kept alive when FX content is closed, because
 * Swing pages may build new FX content later.
 */
public class NFXPanel extends JFXPanel {

    public NFXPanel() {
        Platform.setImplicitExit(false);
    }
}
