/*
 * Drives the discount-coupon agents and their Swing screens against one stub shop per class.
 * Helpers wrap the add, get-by-id and paged query agents with synchronous doExecute calls.
 * allCoupons and allCouponsCounts read the order screen's 全部优惠 list and its per-type counts. The
 * UI tests build panels on the event thread through DialogRunner, find components by type or
 * label, click, press Enter or select list entries, and wait for a load to finish before counting
 * rows. All tests share one store, so each uses its own coupon and member ids, and count checks
 * compare before and after values. Members added straight to the store are removed again, because
 * another test expects a fixed number of them.
 */
package com.altarex.shop.client.agent.service;

import static com.altarex.shop.client.agent.StubShopLogin.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.settlement.GetDiscountCouponByPageAndTypeAgent;
import com.altarex.shop.client.agent.settlement.StatDiscountCouponCountByTypeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.settlement.StatDiscountCouponCountListener;
import com.altarex.shop.client.model.customer.CustomerInfoTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.service.AddOrUpdateDiscountCouponPane;
import com.altarex.shop.client.ui.service.CustomerListPanel;
import com.altarex.shop.client.ui.service.SendDiscountCouponPanel;
import com.altarex.shop.client.ui.settlement.NewDiscountAndSupplementPanel;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NGroupList;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Coupons and cards added, edited, browsed by type and status, made not issuable, voided,
 * deleted, and given to members with and without an SMS notice.
 */
class DiscountCouponAgentsTest {

    /**
     * One stub shop serves all tests, so coupons added by one test stay visible to the others.
     */
    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Only id, name and type are set. The rest is left to the service, and the coupon the agent
     * returns is handed back.
     */
    static DiscountCoupon add(String id, String name, DiscountCouponTypeEnum type) throws Exception {
        DiscountCoupon c = new DiscountCoupon();
        c.setId(id);
        c.setName(name);
        c.setCouponType(type);
        AddDiscountCouponAgent agent = new AddDiscountCouponAgent();
        agent.setDiscountCoupon(c);
        return agent.doExecute();
    }

    static List<DiscountCoupon> query(String keyword, Boolean canTransaction, DiscountCouponStatusEnum status,
            DiscountCouponTypeEnum type) throws Exception {
        QueryDiscountCouponAgent agent = new QueryDiscountCouponAgent();
        // It always reads page 1 of 20 among records in the normal state. The tests pass null for
        // canTransaction, status or type when they set no such filter, and the sixth argument is
        // always null.
        agent.setArgument(keyword, 1, 20, RecordState.normal, canTransaction, null, status, type);
        return agent.doExecute().getPageList();
    }

    static DiscountCoupon get(String id) throws Exception {
        GetDisoucntCouponByIdAgent agent = new GetDisoucntCouponByIdAgent();
        agent.setDiscountId(id);
        return agent.doExecute();
    }

    @Test
    void addsEditsBrowsesAndDeletesCoupons() throws Exception {
        add("C-1", "周末八折卡", DiscountCouponTypeEnum.discountCoupon);
        add("C-2", "洗剪吹十次卡", DiscountCouponTypeEnum.timesCountCoupon);
        // edited as the coupon list holds it, so the edit keeps its 可办理 setting
        DiscountCoupon times = get("C-2");
        // Setting serverNum to "all" is what makes the stored coupon's first service entry read
        // 全适用, as asserted below.
        times.setNumber(10);
        times.setServerNum("all");
        UpdateDiscountCouponAgent update = new UpdateDiscountCouponAgent();
        update.setDiscountCoupon(times);
        update.doExecute();
        assertEquals(10, get("C-2").getNumber());
        assertTrue(get("C-2").isCanTransaction());
        assertEquals("全适用", get("C-2").getServerInfoList().get(0).getName());
        // The keyword 卡 also matches C-1's name, but the type filter keeps only the times-count
        // card.
        assertEquals(Arrays.asList("洗剪吹十次卡"), names(query("卡", null, null, DiscountCouponTypeEnum.timesCountCoupon)));

        DelDiscountCouponAgent del = new DelDiscountCouponAgent();
        del.setId("C-1");
        del.doExecute();
        // Once C-1 is deleted, searching for its exact name finds nothing.
        assertTrue(query("周末八折卡", null, null, null).isEmpty());
    }

    @Test
    void batchMakesCouponsNotIssuableAndVoidsThem() throws Exception {
        DiscountCoupon a = add("C-11", "新客立减20", DiscountCouponTypeEnum.abatementCoupon);
        DiscountCoupon b = add("C-12", "新客立减30", DiscountCouponTypeEnum.abatementCoupon);
        // new coupons are offered in the order's 追加优惠 list, which asks for the 可办理 ones
        assertEquals(Arrays.asList("新客立减20", "新客立减30"), names(query("新客", true, null, null)));
        BatchUpdateDiscountCouponTransactionAgent transaction = new BatchUpdateDiscountCouponTransactionAgent();
        // false turns 可办理 off for both coupons, which empties the issuable query that follows.
        transaction.setArgument(Arrays.asList(a, b), false);
        transaction.doExecute();
        assertTrue(query("新客", true, null, null).isEmpty());

        BatchUpdateDiscountCouponStatusAgent status = new BatchUpdateDiscountCouponStatusAgent();
        // Only b is voided, so the query for invalid coupons returns just 新客立减30.
        status.setArgument(Arrays.asList(b), DiscountCouponStatusEnum.invalid);
        status.doExecute();
        assertEquals(Arrays.asList("新客立减30"), names(query("新客", null, DiscountCouponStatusEnum.invalid, null)));
    }

    @Test
    void aCouponNotIssuableLeavesTheOrdersAllCouponsListAndItsCounts() throws Exception {
        DiscountCoupon gold = add("C-41", "金卡储值500", DiscountCouponTypeEnum.storedValueCard);
        add("C-42", "金卡八折", DiscountCouponTypeEnum.discountCoupon);
        // The counts are read first because other tests add coupons to the same store. The checks
        // compare differences, not totals.
        Map<String, Integer> before = allCouponsCounts();
        assertEquals(Arrays.asList("金卡储值500", "金卡八折"), names(allCoupons(null, "金卡")));

        BatchUpdateDiscountCouponTransactionAgent off = new BatchUpdateDiscountCouponTransactionAgent();
        off.setArgument(Arrays.asList(gold), false);
        off.doExecute();
        assertEquals(Arrays.asList("金卡八折"), names(allCoupons(null, "金卡")));
        assertTrue(allCoupons(DiscountCouponTypeEnum.storedValueCard, "金卡").isEmpty());
        Map<String, Integer> without = allCouponsCounts();
        // For example, if 全部 showed 7 before, it must show 6 once gold is not issuable. Only
        // storedValueCard drops, and discountCoupon stays the same.
        assertEquals(before.get("全部") - 1, without.get("全部"));
        assertEquals(before.get("storedValueCard") - 1, without.get("storedValueCard"));
        assertEquals(before.get("discountCoupon"), without.get("discountCoupon"));

        BatchUpdateDiscountCouponTransactionAgent on = new BatchUpdateDiscountCouponTransactionAgent();
        on.setArgument(Arrays.asList(gold), true);
        on.doExecute();
        assertEquals(Arrays.asList("金卡储值500", "金卡八折"), names(allCoupons(null, "金卡")));
        // Turning 可办理 back on must restore both the list and every count exactly as they were.
        assertEquals(before, allCouponsCounts());
    }

    /** The order's 全部优惠 list of the type (null: 全部) as its 优惠与充值 screen asks for it, by name. */
    static List<DiscountCoupon> allCoupons(DiscountCouponTypeEnum type, String name) throws Exception {
        GetDiscountCouponByPageAndTypeAgent agent = new GetDiscountCouponByPageAndTypeAgent();
        agent.setParam(type, 1, 100, name);
        // It reads one page of up to 100 coupons through StubShopLogin.run rather than doExecute.
        return run(agent).getPageList();
    }

    /** The counts the order's 全部优惠 list shows, by the keys its 优惠与充值 screen gives: 全部 and each type's name. */
    static Map<String, Integer> allCouponsCounts() throws Exception {
        // The count panels are Swing components, so they are built on the event thread. The keys
        // are 全部 followed by each type's enum name in declaration order.
        Map<String, GroupWithCountItemPanel> panes = DialogRunner.onEdt(() -> {
            Map<String, GroupWithCountItemPanel> m = new LinkedHashMap<String, GroupWithCountItemPanel>();
            m.put("全部", new GroupWithCountItemPanel());
            for (DiscountCouponTypeEnum type : DiscountCouponTypeEnum.values()) {
                m.put(type.name(), new GroupWithCountItemPanel());
            }
            return m;
        });
        // A concurrent map lets the test thread poll the size while the listener writes to it. A
        // failure is stored as -1, so the wait still ends and the comparison then fails.
        Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();
        StatDiscountCouponCountByTypeAgent agent = new StatDiscountCouponCountByTypeAgent();
        agent.addListener(new StatDiscountCouponCountListener() {
            public void onStart(String title) {
            }

            public void onSuccess(String title, int quantity) {
                counts.put(title, quantity);
            }

            public void onFailed(String title, int code, String message) {
                counts.put(title, -1);
            }
        });
        agent.startStat(panes);
        // The wait ends once every panel title has reported, whether with a count or a failure.
        DialogRunner.waitFor(() -> counts.size() == panes.size());
        // A sorted copy is returned, so two reads compare by content with equals.
        return new TreeMap<String, Integer>(counts);
    }


    /** The order's 优惠与充值 screen lists another type, or a name searched for, from its first page. */
    @Test
    void theOrdersAllCouponsListShowsAnotherTypeOrNameFromItsFirstPage() throws Exception {
        // The 101 abatement coupons named 团购券001 to 团购券101 (%03d) make 全部 more than one 100-row
        // page. The ids run C-61 to C-6101.
        for (int i = 1; i <= 101; i++) {
            add("C-6" + i, String.format("团购券%03d", i), DiscountCouponTypeEnum.abatementCoupon);
        }
        add("C-700", "畅洗无限次", DiscountCouponTypeEnum.unlimitedTimesCoupon);
        NewDiscountAndSupplementPanel panel = DialogRunner.onEdt(() -> new NewDiscountAndSupplementPanel());
        DialogRunner dialog = new DialogRunner("优惠与充值", panel);
        try {
            // The second NGroupList found is taken as the 全部优惠 list. This depends on the order of
            // the panel's components.
            NGroupList allCoupons = DialogRunner.find(panel, NGroupList.class).get(1);
            JTextField search = DialogRunner.find(panel, JTextField.class).get(0);
            NGridPane grid = DialogRunner.find(panel, NGridPane.class).get(0);
            JButton next = DialogRunner.find(panel, JButton.class).stream().filter(b -> "下一页".equals(b.getText())).findFirst().get();
            // The panel must be showing before any list selection or click.
            DialogRunner.waitFor(panel::isShowing);
            // 全部 holds more than a page of 100: its second page, then the one coupon of another type
            select(allCoupons, "全部");
            // The test waits for the search field to be enabled as its sign that a load has
            // finished, before it acts again.
            DialogRunner.waitFor(search::isEnabled);
            click(next);
            DialogRunner.waitFor(search::isEnabled);
            select(allCoupons, DiscountCouponTypeEnum.unlimitedTimesCoupon);
            DialogRunner.waitFor(search::isEnabled);
            // Only one coupon has this type, so a single grid cell means the view restarted at
            // page 1. Page 2 of that type would hold none. The grid counts as 0 if it is not
            // showing.
            assertEquals(1, (int) DialogRunner.onEdt(() -> grid.isShowing() ? grid.getComponentCount() : 0));

            // the same for a name searched for on 全部's second page
            select(allCoupons, "全部");
            DialogRunner.waitFor(search::isEnabled);
            click(next);
            DialogRunner.waitFor(search::isEnabled);
            // Of the 101 names, only 团购券007 matches, so one cell shows only if the search starts
            // from the first page.
            enter(search, "团购券007");
            DialogRunner.waitFor(search::isEnabled);
            assertEquals(1, (int) DialogRunner.onEdt(() -> grid.isShowing() ? grid.getComponentCount() : 0));
        } finally {
            // The dialog is disposed in finally, so a failed assertion does not leave it open for
            // later tests.
            dialog.dispose();
        }
    }

    /** A click on the button, as a user's. */
    static void click(JButton button) throws Exception {
        DialogRunner.onEdt(() -> {
            // doClick runs the button's listeners right away on the event thread, the same thread
            // the screen's own code uses.
            button.doClick();
            return null;
        });
    }

    /** The text typed into the field, then Enter. */
    static void enter(JTextField field, String text) throws Exception {
        DialogRunner.onEdt(() -> {
            field.setText(text);
            // postActionEvent fires the field's action listeners the way Enter would.
            field.postActionEvent();
            return null;
        });
    }

    /** A click on the list's entry of that value (a level, a coupon type or 全部). */
    static void select(NGroupList list, Object value) throws Exception {
        DialogRunner.onEdt(() -> {
            for (CellItem<?> item : list.getGroupList()) {
                // Items are matched with equals, so the String 全部 and enum values both work. If
                // several items match, the last one stays selected.
                if (value.equals(item.getT())) {
                    list.setSelectedGroupOrItem(item);
                }
            }
            return null;
        });
    }

    /** The members' list of the send screens lists another level, or a new keyword, from its first page. */
    @Test
    void theMemberListShowsAnotherLevelOrKeywordFromItsFirstPage() throws Exception {
        // Members are written straight into the shop store rather than through agents, and the
        // finally block removes them.
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        List<Customer> members = new java.util.ArrayList<Customer>();
        for (int i = 1; i <= 26; i++) {
            Customer m = customer("M-6" + i, String.format("团员%02d", i));
            // This gives 25 preparation members and one latent member, M-626.
            m.setMemberLevel(i <= 25 ? MemberLevelEnum.preparation : MemberLevelEnum.latent);
            store.add(Customer.class, m.getId(), m);
            members.add(m);
        }
        try {
            // Every finished load, successful or failed, adds one, so each wait below targets the
            // exact count of the load just triggered.
            AtomicInteger loads = new AtomicInteger();
            CustomerListPanel panel = DialogRunner.onEdt(() -> {
                CustomerListPanel p = new CustomerListPanel(true);
                p.addAgentListener(new AgentListener<Object>() {
                    public void onStarted(long id) {
                    }

                    public void onSucceeded(Object result, long id) {
                        loads.incrementAndGet();
                    }

                    public void onFailed(String error, int code, long id) {
                        loads.incrementAndGet();
                    }
                });
                p.initCustomerLevel();
                p.fetchData();
                return p;
            });
            NGroupList levels = DialogRunner.find(panel, NGroupList.class).get(0);
            JTextField keyword = DialogRunner.find(panel, JTextField.class).get(0);
            JTable table = DialogRunner.find(panel, JTable.class).get(0);
            JButton next = DialogRunner.find(panel, JButton.class).stream().filter(b -> "下一页".equals(b.getText())).findFirst().get();
            // Setting up the levels and the first fetch lead to two loads before the test acts.
            DialogRunner.waitFor(() -> loads.get() == 2);
            // 26 members named 团员 make two pages of 20: the second page, then the one latent member
            enter(keyword, "团员");
            DialogRunner.waitFor(() -> loads.get() == 3);
            click(next);
            DialogRunner.waitFor(() -> loads.get() == 4);
            // 26 matching members at 20 per page leave 6 rows on page 2.
            assertEquals(6, (int) DialogRunner.onEdt(table::getRowCount));
            select(levels, MemberLevelEnum.latent);
            DialogRunner.waitFor(() -> loads.get() == 5);
            // Only one latent member exists, so one row shows that changing the level went back to
            // page 1.
            assertEquals(1, (int) DialogRunner.onEdt(table::getRowCount));

            // the same for a new keyword on the second page of 全部
            select(levels, MemberLevelEnum.all);
            DialogRunner.waitFor(() -> loads.get() == 6);
            click(next);
            DialogRunner.waitFor(() -> loads.get() == 7);
            enter(keyword, "团员07");
            DialogRunner.waitFor(() -> loads.get() == 8);
            // 团员07 matches only M-67, so one row shows the new keyword was loaded from page 1.
            assertEquals(1, (int) DialogRunner.onEdt(table::getRowCount));
            DialogRunner.onEdt(() -> {
                panel.onDestroy();
                return null;
            });
        } finally {
            // the send panel's own test counts the shop's members
            for (Customer m : members) {
                store.delete(Customer.class, m.getId());
            }
        }
    }

    @Test
    void givesACouponToMembersAndChecksTheSmsBalanceForTheNotice() throws Exception {
        DiscountCoupon c = add("C-21", "生日护理券", DiscountCouponTypeEnum.abatementCoupon);
        List<Customer> customers = Arrays.asList(customer("M-1", "张三"), customer("M-2", "李四"));
        SendDiscountCouponAgent send = new SendDiscountCouponAgent();
        // false and 0 send no notice. Each of the two customers counts as one transaction.
        send.setArguments(c, customers, false, 0);
        send.doExecute();
        assertEquals(2, get("C-21").getTransactionCount());

        // a new shop has bought no SMS: the notice is refused, the coupon is still given
        SendDiscountCouponAgent notice = new SendDiscountCouponAgent();
        // true and 1 ask for a notice for one customer. The shop has no SMS order, so the service
        // is expected to refuse it.
        notice.setArguments(c, Arrays.asList(customer("M-3", "王五")), true, 1);
        HttpRPCException ex = assertThrows(HttpRPCException.class, notice::doExecute);
        assertTrue(ex.getMessage().contains("短信余额不足"));
        // The count reaching 3 and the stored CustomerDiscountConfig for M-3 and C-21 show the
        // coupon was given even though the notice failed.
        assertEquals(3, get("C-21").getTransactionCount());
        assertEquals(1, ShopStore.of("shop/" + shop.companyId).list(CustomerDiscountConfig.class,
                d -> "M-3".equals(d.getCustomerId()) && "C-21".equals(d.getDiscountCouponId())).size());
    }

    @Test
    void theSendPanelGivesTheCouponWithoutANoticeOnceTheBoxIsUnticked() throws Exception {
        for (Customer m : Arrays.asList(customer("M-31", "赵六"), customer("M-32", "钱七"))) {
            m.setMemberLevel(MemberLevelEnum.normal);
            // They are stored at the normal level so the send panel lists exactly these two. This
            // relies on other tests removing the members they add.
            ShopStore.of("shop/" + shop.companyId).add(Customer.class, m.getId(), m);
        }
        DiscountCoupon c = add("C-31", "到店礼券", DiscountCouponTypeEnum.abatementCoupon);
        SendDiscountCouponPanel panel = DialogRunner.onEdt(() -> {
            SendDiscountCouponPanel p = new SendDiscountCouponPanel();
            p.setCurDiscountCoupon(c);
            return p;
        });
        DialogRunner dialog = new DialogRunner("派发优惠", panel);
        JCheckBox notice = DialogRunner.find(panel, JCheckBox.class).stream().filter(b -> "是否通知".equals(b.getText())).findFirst().get();
        JTable table = DialogRunner.find(panel, JTable.class).stream().filter(t -> t.getModel() instanceof CustomerInfoTableModel).findFirst().get();
        OKCancelPanel ok = DialogRunner.find(panel, OKCancelPanel.class).get(0);
        // The test waits until the notice box is enabled, both members are listed and OK is
        // enabled, so the clicks below act on a loaded screen.
        DialogRunner.waitFor(() -> notice.isEnabled() && table.getRowCount() == 2 && ok.getOKButton().isEnabled());
        boolean refusedWhileTicked = DialogRunner.onEdt(() -> {
            table.getModel().setValueAt(true, 0, CustomerInfoTableModel.CHECK_BOX);
            table.getModel().setValueAt(true, 1, CustomerInfoTableModel.CHECK_BOX);
            // The notice box is ticked before the first OK. With no SMS bought, that OK must be
            // refused.
            notice.doClick();
            ok.getOKButton().doClick();
            // no SMS bought: the notice is refused and nothing starts, the box stays enabled
            boolean refused = notice.isEnabled();
            // Unticking the box and pressing OK again sends without a notice and closes the
            // dialog.
            notice.doClick();
            ok.getOKButton().doClick();
            return refused;
        });
        assertTrue(refusedWhileTicked);
        DialogRunner.waitFor(() -> dialog.closed);
        assertEquals(2, get("C-31").getTransactionCount());
        // No MsgWaitingPool entry exists for this company in the account store, so no SMS was
        // queued by either OK.
        assertTrue(AccountServer.store().list(MsgWaitingPool.class, m -> shop.companyId.equals(m.getCompanyId())).isEmpty());
        dialog.dispose();
    }

    /** A shared coupon whose claim limit is unticked and left empty, with no follow-up coupon, is refused with a message. */
    @Test
    void anEmptyClaimLimitIsRefusedWithoutAFollowUpCoupon() throws Exception {
        DiscountCoupon c = new DiscountCoupon();
        c.setId("C-51");
        c.setName("分享八折券");
        c.setCouponType(DiscountCouponTypeEnum.discountCoupon);
        c.setDiscount(8.0);
        c.setSellPrice(50.0);
        c.setServerNum("all");
        c.setCanShare(true);
        c.setShareRegulation(new DiscountCouponShareRegulation());
        // The share rule's claim limit is stored as -1, and the coupon is then opened in update
        // mode with no follow-up coupon.
        c.getShareRegulation().setGetMaxNum(-1);
        AddDiscountCouponAgent add = new AddDiscountCouponAgent();
        add.setDiscountCoupon(c);
        add.doExecute();
        DiscountCoupon stored = get("C-51");
        AddOrUpdateDiscountCouponPane pane = DialogRunner.onEdt(() -> new AddOrUpdateDiscountCouponPane());
        JFrame frame = DialogRunner.onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(1100, 800);
            f.setVisible(true);
            return f;
        });
        // showMe is posted to the event thread without waiting for it to return, and the test then
        // waits until the pane is showing.
        SwingUtilities.invokeLater(() -> pane.showMe(frame.getRootPane(), PanelOperationType.update, stored, false, true));
        DialogRunner.waitFor(() -> pane.isShowing());
        // The private countCkBox field is read by reflection to reach the checkbox that the clicks
        // below toggle.
        java.lang.reflect.Field unlimited = AddOrUpdateDiscountCouponPane.class.getDeclaredField("countCkBox");
        unlimited.setAccessible(true);
        OKCancelPanel ok = DialogRunner.find(pane, OKCancelPanel.class).get(0);
        // Toggling the box, pressing OK and reading the message label happen in one event-thread
        // task, so the label holds the result of this OK.
        String msg = DialogRunner.onEdt(() -> {
            ((JCheckBox) unlimited.get(pane)).doClick();
            ok.getOKButton().doClick();
            return ok.getMsgLabel().getText();
        });
        assertEquals("领取上限不能为空", msg);
        frame.dispose();
    }

    static Customer customer(String id, String name) {
        Customer c = new Customer();
        c.setId(id);
        c.setName(name);
        // Every test customer gets this same mobile number.
        c.setMobile("13800000000");
        return c;
    }

    /**
     * Names are kept in list order, so the assertions check the order of results as well as their
     * content.
     */
    static List<String> names(List<DiscountCoupon> list) {
        List<String> names = new java.util.ArrayList<String>();
        for (DiscountCoupon c : list) {
            names.add(c.getName());
        }
        return names;
    }
}
