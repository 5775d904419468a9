/*
 * Places the revenue report panel in a frame that is never shown, sized 1000 by 700, and checks
 * that there are four entries, each with some height and ending inside its parent.
 */
package com.altarex.shop.client.ui.stat;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * The revenue report's left column holds all four entries, the debt report's (本月挂账) last.
 */
class MonthSalesStatMgmtPanelTest {

    @Test
    void theLeftColumnShowsAllFourEntries() throws Exception {
        onEdt(() -> {
            JFrame frame = new JFrame();
            frame.add(new MonthSalesStatMgmtPanel());
            // pack, then setSize, then validate gives the components real bounds without showing
            // the frame.
            frame.pack();
            frame.setSize(1000, 700);
            frame.validate();
            assertEquals(4, find(frame.getContentPane(), ChooseStatTypePanel.class).size());
            for (ChooseStatTypePanel p : find(frame.getContentPane(), ChooseStatTypePanel.class)) {
                // The entry's name is the failure message, so a squeezed or cut-off entry is named
                // in the report.
                assertTrue(p.getHeight() > 0 && p.getY() + p.getHeight() <= p.getParent().getHeight(), p.getName());
            }
            frame.dispose();
            return null;
        });
    }
}
