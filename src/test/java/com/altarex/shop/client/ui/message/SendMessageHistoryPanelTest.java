/*
 * Adds 25 SMS send events for the shop to the account server store, opens SendMessageHistoryPanel,
 * and checks paging and search against those events. The table is found by its model type, the
 * next-page button by its label, and the search field through a private field. After each load the
 * test polls until the search field is enabled again, then reads the row count. It expects 20 and
 * then 5 across the two pages, and 3 after a search typed while the second page is shown.
 */
package com.altarex.shop.client.ui.message;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.model.message.SendMessageHistoryEventModel;
import com.altarex.stubs.AccountServer;

import java.lang.reflect.Field;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The SMS send history lists the shop's sends of this month a page at a time; a search lists the
 * matching sends.
 */
class SendMessageHistoryPanelTest {

    @Test
    void aSearchFromALaterPageStartsAtItsFirstPage() throws Exception {
        // The shop is created inside the test, so the finally block stops it even when an
        // assertion fails.
        StubShopLogin shop = new StubShopLogin();
        try {
            // 25 sends this month, 3 of them holiday greetings: two pages in all, one of matches.
            for (int i = 0; i < 25; i++) {
                MsgSendEvent e = new MsgSendEvent();
                e.setEventId("E-" + i);
                e.setCompanyId(shop.companyId);
                e.setSendTime(new Date());
                e.setTemplateName(i < 3 ? "节日问候" : "会员日折扣");
                e.setMsgContent(i < 3 ? "节日快乐" : "本周会员日全场八折");
                AccountServer.store().add(MsgSendEvent.class, e.getEventId(), e);
            }
            SendMessageHistoryPanel panel = onEdt(() -> new SendMessageHistoryPanel());
            // Only the table whose model is a SendMessageHistoryEventModel holds the history. Any
            // other JTable in the panel is skipped.
            JTable table = find(panel, JTable.class).stream().filter(t -> t.getModel() instanceof SendMessageHistoryEventModel).findFirst().get();
            JButton next = find(panel, JButton.class).stream().filter(b -> "下一页".equals(b.getText())).findFirst().get();
            Field f = SendMessageHistoryPanel.class.getDeclaredField("searchTxFd");
            f.setAccessible(true);
            JTextField search = (JTextField) f.get(panel);
            waitFor(search::isEnabled);
            // 20 of the 25 events on the first page fixes the page size at 20, so the second page
            // holds the remaining 5.
            assertEquals(20, onEdt(table::getRowCount));
            onEdt(() -> {
                next.doClick();
                return null;
            });
            waitFor(search::isEnabled);
            assertEquals(5, onEdt(table::getRowCount));

            onEdt(() -> {
                search.setText("节日");
                // postActionEvent fires the field's action listeners as pressing Enter would,
                // which starts the search.
                search.postActionEvent();
                return null;
            });
            waitFor(search::isEnabled);
            // Three rows rather than none show that the search restarted at its first page instead
            // of keeping the second page's offset.
            assertEquals(3, onEdt(table::getRowCount));
        } finally {
            shop.stop();
        }
    }
}
