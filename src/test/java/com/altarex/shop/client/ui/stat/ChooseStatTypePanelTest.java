/*
 * Builds the revenue report panel and picks out two ChooseStatTypePanel entries by component name.
 * It fires a click on the second straight at its mouse listeners, then checks that opacity marks
 * the chosen entry and that only its page is visible.
 */
package com.altarex.shop.client.ui.stat;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.jupiter.api.Test;

/**
 * Clicking a statistics type in the revenue report's left column highlights it alone and shows its page.
 */
class ChooseStatTypePanelTest {

    @Test
    void clickShowsThatTypeAndHighlightsItAlone() throws Exception {
        onEdt(() -> {
            MonthSalesStatMgmtPanel panel = new MonthSalesStatMgmtPanel();
            ChooseStatTypePanel first = null;
            ChooseStatTypePanel server = null;
            for (ChooseStatTypePanel p : find(panel, ChooseStatTypePanel.class)) {
                if ("营收趋势图".equals(p.getName())) {
                    first = p;
                } else if ("服务相关".equals(p.getName())) {
                    server = p;
                }
            }
            // Before the click the trend entry is opaque and its page shows, so the later checks
            // prove the click changed both.
            assertTrue(first.isOpaque() && find(panel, SalesTendencyPanel.class).get(0).isVisible());
            for (MouseListener l : server.getMouseListeners()) {
                // The listeners get a one-click event at (1, 1) directly, so the entry need not be
                // on screen.
                l.mouseClicked(new MouseEvent(server, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
            assertTrue(server.isOpaque());
            assertFalse(first.isOpaque());
            assertTrue(find(panel, ServerSalesPanel.class).get(0).isVisible());
            assertFalse(find(panel, SalesTendencyPanel.class).get(0).isVisible());
            return null;
        });
    }
}
