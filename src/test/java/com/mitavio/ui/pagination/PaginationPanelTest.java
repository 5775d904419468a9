/*
 * Drives a PaginationPanel through its page buttons, found by their labels, and records the page
 * number each listener call reports. It checks which buttons are enabled on the first and last
 * page and that a new total keeps the current page. It also checks that lock, refreshPageStatus
 * and setEnabled switch the buttons off and on.
 */
package com.mitavio.ui.pagination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class PaginationPanelTest {

    private final PaginationPanel panel = new PaginationPanel();
    private final List<Integer> loaded = new ArrayList<Integer>();

    PaginationPanelTest() {
        panel.addPaginationListener(s -> loaded.add(s.getCurPageNum()));
    }

    /**
     * Finds the direct child button with this label; when there is none, the test fails with the
     * label as its message.
     */
    private JButton button(String text) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                return (JButton) c;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    void buttonsMoveBetweenPagesAndReportEachChange() {
        assertEquals(1, panel.getPageSession().getCurPageNum());
        assertFalse(button("下一页").isEnabled());

        // 45 rows of 20 a page make 3 pages.
        panel.initPageButKeepSession(45, 20);
        assertTrue(button("下一页").isEnabled());
        assertFalse(button("上一页").isEnabled());

        button("下一页").doClick();
        button("末页").doClick();
        assertFalse(button("下一页").isEnabled());
        button("上一页").doClick();
        button("首页").doClick();
        // Next goes from 1 to 2, last to 3, previous to 2, first to 1; each click reports its new
        // page once.
        assertEquals(List.of(2, 3, 2, 1), loaded);
        assertEquals(20, panel.getPageSession().getPageSize());
    }

    @Test
    void aNewTotalKeepsThePageAndLockingDisablesTheButtons() {
        panel.initPageButKeepSession(100, 10);
        button("末页").doClick();
        panel.initPageButKeepSession(95, 10);
        // 95 rows of 10 still make 10 pages (nine full and one of 5), so page 10 stays current and
        // is the last.
        assertEquals(10, panel.getPageSession().getCurPageNum());
        assertFalse(button("末页").isEnabled());

        panel.lock();
        assertFalse(button("首页").isEnabled());
        panel.refreshPageStatus();
        assertTrue(button("首页").isEnabled());
        panel.setEnabled(false);
        assertFalse(button("上一页").isEnabled());
        panel.setEnabled(true);
        assertTrue(button("上一页").isEnabled());

        loaded.clear();
        panel.reloadCurrentPage();
        assertEquals(List.of(10), loaded);
    }
}
