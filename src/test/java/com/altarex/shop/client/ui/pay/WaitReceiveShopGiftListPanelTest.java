/*
 * Logs in one shop and collects the account server's log messages in a shared list. A second shop
 * is then registered over HttpRPC with the first shop's invite code, which leaves a gift pending
 * for the first shop. The picture code and the SMS code needed for that registration are read back
 * from the log by code. The first test fetches the pending gift and hands it to ServiceInfoPane,
 * goes through the gift list and the receive window, and checks that the gift is gone and that its
 * receipt was logged. The second test builds two gifts locally and checks that clicking the second
 * tile selects it.
 */
package com.altarex.shop.client.ui.pay;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.pojo.ShopGift;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A shop whose invite code another shop registered with finds the gift on the service dialog and
 * receives it.
 */
class WaitReceiveShopGiftListPanelTest {

    static StubShopLogin shop;
    /**
     * A thread-safe list is used because the handler may add messages while a test streams the
     * list.
     */
    static final List<String> log = new CopyOnWriteArrayList<String>();

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        // The handler keeps only each record's message text. flush and close have nothing to do,
        // since nothing is buffered or opened.
        AccountServer.LOG.addHandler(new Handler() {
            public void publish(LogRecord r) {
                log.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // a second shop registers with the first one's invite code
        java.net.URL url = ClientContext.getJk2cloudAspiServerRPCURL();
        RegisterService register = HttpRPC.getService(RegisterService.class, url);
        // 10000000 plus at most 89999998 keeps the suffix at eight digits. The mobile is therefore
        // 11 digits, between 13710000000 and 13799999998, so separate runs are unlikely to pick a
        // number already registered.
        String mobile = "137" + (10000000 + (int) (Math.random() * 89999999));
        // The order of these calls matters. The picture code must be logged before sending the
        // SMS, which needs it, and verifying needs the SMS code logged for this mobile.
        HttpRPC.getService(UserService.class, url).generateRegisterValidCodeImage();
        register.sendRegistCodeByMobile(code("picture code"), mobile);
        register.verifyRegistCode(mobile, code("SMS to " + mobile));
        User account = new User();
        account.setPwd("secret-2");
        UserCompanyMap manager = new UserCompanyMap();
        manager.setMobile(mobile);
        CompanyInfo company = new CompanyInfo();
        company.setName("受邀店");
        // The new company carries the first shop's invite code, which ties the gift to
        // shop.companyId.
        company.setInviteCode(HttpRPC.getService(ShopInviteCodeService.class, url).getShopInviteCode(shop.companyId));
        register.registUserAndCompanyAndCopyClue(account, manager, company, false);
    }

    static String code(String prefix) {
        // Takes the last logged line with the prefix and returns the text after its final space; a
        // line ending in " 4821" gives "4821". get() throws if no such line was logged.
        String line = log.stream().filter(s -> s.startsWith(prefix)).reduce((a, b) -> b).get();
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    static JButton button(java.awt.Container c, String text) {
        return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    void receivesTheGiftFromTheServiceDialog() throws Exception {
        ShopInviteCodeService gifts = HttpRPC.getService(ShopInviteCodeService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        List<ShopGiftWrap> wraps = gifts.getShopGiftsByCompID(shop.companyId);
        // Registration must leave exactly one pending gift that offers at least one product. That
        // count is kept to check the receive window.
        assertEquals(1, wraps.size());
        int offered = wraps.get(0).getProductList().size();
        assertTrue(offered > 0);

        // as the workplace does: the gifts are set, then the dialog is shown
        ServiceInfoPane pane = onEdt(() -> new ServiceInfoPane());
        DialogRunner dlg = new DialogRunner("服务与缴费", pane);
        onEdt(() -> {
            pane.setShopGiftWrap(wraps);
            return null;
        });
        // Setting the gifts makes the pane show its gift list in the frame's layered pane, and the
        // test waits for that list.
        waitFor(() -> !find(dlg.frame.getLayeredPane(), WaitReceiveShopGiftListPanel.class).isEmpty());
        WaitReceiveShopGiftListPanel list = onEdt(() -> find(dlg.frame.getLayeredPane(), WaitReceiveShopGiftListPanel.class).get(0));
        assertEquals(1, onEdt(() -> find(list, ShopGiftComp.class).size()));

        JButton ok = onEdt(() -> button(list, "确定"));
        waitFor(() -> ok.isEnabled());
        // OK opens the receive window, so it is clicked later on the Swing thread. The window is
        // then searched for among all top-level windows rather than in the dialog.
        SwingUtilities.invokeLater(() -> ok.doClick());
        waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .anyMatch(w -> w.isShowing() && !find((java.awt.Container) w, ReceivePromotedProductePanel.class).isEmpty()));
        ReceivePromotedProductePanel receive = onEdt(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .flatMap(w -> find((java.awt.Container) w, ReceivePromotedProductePanel.class).stream()).findFirst().get());
        // The receive window shows one tile for each product the gift offers.
        assertEquals(offered, onEdt(() -> find(receive, PromotedProductComp.class).size()));
        onEdt(() -> {
            button(receive, "确定").doClick();
            return null;
        });
        waitFor(() -> !receive.isShowing());
        waitFor(() -> find(dlg.frame.getLayeredPane(), WaitReceiveShopGiftListPanel.class).isEmpty());
        // Receiving clears the shop's pending gifts on the server, and a receipt line for this
        // company must be logged.
        assertTrue(gifts.getShopGiftsByCompID(shop.companyId).isEmpty());
        assertTrue(log.stream().anyMatch(s -> s.startsWith("company " + shop.companyId + " received gift")));
        dlg.dispose();
    }

    @Test
    void aGiftOtherThanTheFirstIsChosenByClickingItsTile() throws Exception {
        // Two local gifts with empty product lists are enough, because this test only checks
        // selection and never confirms.
        List<ShopGiftWrap> wraps = new java.util.ArrayList<ShopGiftWrap>();
        for (String title : new String[] {"开业礼包", "周年礼包"}) {
            ShopGift gift = new ShopGift();
            gift.setGiftId(title);
            gift.setTitle(title);
            ShopGiftWrap wrap = new ShopGiftWrap();
            wrap.setShopGift(gift);
            wrap.setProductList(new java.util.ArrayList<>());
            wraps.add(wrap);
        }
        ServiceInfoPane pane = onEdt(() -> new ServiceInfoPane());
        DialogRunner dlg = new DialogRunner("服务与缴费", pane);
        onEdt(() -> {
            pane.setShopGiftWrap(wraps);
            return null;
        });
        waitFor(() -> !find(dlg.frame.getLayeredPane(), WaitReceiveShopGiftListPanel.class).isEmpty());
        WaitReceiveShopGiftListPanel list = onEdt(() -> find(dlg.frame.getLayeredPane(), WaitReceiveShopGiftListPanel.class).get(0));
        onEdt(() -> {
            ShopGiftComp second = find(list, ShopGiftComp.class).get(1);
            // A tile has no doClick, so a MOUSE_CLICKED event at 5,5 is sent to the second tile to
            // select it.
            second.dispatchEvent(new java.awt.event.MouseEvent(second, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            return null;
        });
        // OK hands the selected gift to the receive window
        java.lang.reflect.Field selected = WaitReceiveShopGiftListPanel.class.getDeclaredField("selectedShopGift");
        selected.setAccessible(true);
        // The selection is read from the private field on the Swing thread before the dialog is
        // disposed.
        ShopGift shown = onEdt(() -> (ShopGift) selected.get(list));
        dlg.dispose();
        assertEquals("周年礼包", shown.getTitle());
    }
}
