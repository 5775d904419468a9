/*
 * Exercises the member agents end to end: each test fills pojos, passes them to an agent with
 * setArguments or a setter, calls doExecute, and then checks what the query agents return. One
 * shop is set up in start and stopped in stop, and every test runs against it, so each test uses
 * its own names and mobile numbers to keep its searches apart. The helpers customer and search
 * wrap adding a member and the paged member query, and order builds a fully paid Consumption that
 * is sent straight to SettlementService. Some tests drive Swing panels through DialogRunner, reach
 * private members by reflection, or hook System.out to fix the order of two threads.
 */
package com.altarex.shop.client.agent.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.listener.ExportContentQueryAgentListener;
import com.altarex.shop.client.renderer.CustomerWechatRenderer;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerDiscountPanel;
import com.altarex.shop.client.ui.service.SelectServerProjectPane;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.UserUtil;
import com.altarex.shop.common.model.WalletConsumptionRecordWrap;
import com.altarex.shop.common.rpc.CustomerService;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.JLinkLabel;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The member agents against the stand-in shop server: members, their labels, levels and
 * discount cards, the import, and a member's wallet, records and card use after checkout.
 */
class CustomerAgentsTest {

    /**
     * Static and shared by every test in the class, so members added by one test remain for the
     * others; a reused mobile would be rejected as a duplicate.
     */
    static StubShopLogin shop;

    /**
     * JUnit requires a static method for BeforeAll, so the shop exists before the first test and
     * is shared by all of them.
     */
    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Gives the member a fresh random id and the normal level, adds it through
     * AddCustomerInfoAgent and returns the member that doExecute returns; labels are a
     * semicolon-terminated string such as "L1;L2;", or null.
     */
    static Customer customer(String name, String mobile, String labels) throws Exception {
        Customer c = new Customer();
        c.setId(UUID.randomUUID().toString());
        c.setName(name);
        c.setMobile(mobile);
        // Set explicitly because a member added without a level comes back as preparation, and the
        // query with a null level does not list it (see the test at the end of the member tests).
        c.setMemberLevel(MemberLevelEnum.normal);
        c.setMemberLabel(labels);
        AddCustomerInfoAgent add = new AddCustomerInfoAgent();
        add.setArguments(c);
        return add.doExecute();
    }

    /**
     * Page 1 of at most 50 members of every level; the keyword is matched against a name, a mobile
     * or a member number in the tests below, so a match beyond the 50th row would be missed.
     */
    static List<Customer> search(String keyword) throws Exception {
        QueryCustomerDetailInfoByPageAgent q = new QueryCustomerDetailInfoByPageAgent();
        q.setArguments(MemberLevelEnum.all, 1, 50, keyword);
        return q.doExecute().getPageList();
    }

    @Test
    void membersAreAddedFoundByLabelEditedAndDeleted() throws Exception {
        Customer a = customer("王五", "13800000001", "L1;L2;");
        customer("赵六", "13800000002", "L2;");
        // Same mobile as the first member, so the add fails with HttpRPCException even though the
        // name differs and there are no labels.
        assertThrows(HttpRPCException.class, () -> customer("重复", "13800000001", null));
        assertEquals(1, search("王五").size());

        // Only the first member carries L1, so the page holds just that one name; the second
        // member shares only L2.
        QueryCustomersInfoByLabelAgent byLabel = new QueryCustomersInfoByLabelAgent();
        byLabel.setArguments("L1", 1, 50, null);
        assertEquals(Arrays.asList("王五"), byLabel.doExecute().getPageList().stream().map(Customer::getName).toList());

        // The member returned by the add keeps its id, so the update changes that record rather
        // than adding a new one, and the new name is found exactly once.
        a.setName("王五一");
        UpdateCustomerInfoAgent upd = new UpdateCustomerInfoAgent();
        upd.setArguments(a);
        upd.doExecute();
        assertEquals(1, search("王五一").size());

        DeleteCustomerInfoAgent del = new DeleteCustomerInfoAgent();
        // Deletion is by id; the later search by mobile then comes back empty.
        del.setArguments(a.getId());
        del.doExecute();
        assertTrue(search("13800000001").isEmpty());
    }

    @Test
    void aCardIsGivenVoidedAndDeleted() throws Exception {
        Customer c = customer("孙七", "13800000003", null);
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setCustomerId(c.getId());
        card.setName("八折卡");
        card.setCouponType(DiscountCouponTypeEnum.discountCoupon);
        card.setDiscount(0.8);
        // "all" for the services and an empty inventory id; the list below shows how these two
        // values are named.
        card.setServerNum("all");
        card.setInventoryId("");
        AddCustomerDiscountConfigAgent add = new AddCustomerDiscountConfigAgent();
        add.setCustomerDiscount(card);
        CustomerDiscountConfig given = add.doExecute();
        assertTrue(given.isIsValid());
        // its list (全部优惠) and its editor show what it applies to, as they are given it
        GetDiscountCouponByCusIdAgent cards = new GetDiscountCouponByCusIdAgent();
        // The true argument is passed as the card list's second parameter; the test then reads the
        // first and only card of this new member.
        cards.setArguments(c.getId(), true);
        CustomerDiscountConfig listed = cards.doExecute().get(0);
        assertEquals("全适用", listed.getServerName());
        assertEquals("不适用", listed.getInventoryName());
        // The list also fills serverInfoList, whose single entry carries the number "all" that the
        // card was given.
        assertEquals("all", listed.getServerInfoList().get(0).getServerNum());

        InvalidateCustomerDiscountConfigAgent invalidate = new InvalidateCustomerDiscountConfigAgent();
        invalidate.setDiscountID(given.getId());
        // Voiding returns the updated card, now invalid, while the card itself remains until it is
        // deleted below.
        assertFalse(invalidate.doExecute().isIsValid());

        DelCustomerDiscountConfigAgent del = new DelCustomerDiscountConfigAgent();
        del.setDiscountID(given.getId());
        // The delete returns the member's level after removal, normal here; running it a second
        // time fails because the id no longer exists.
        assertEquals(MemberLevelEnum.normal, del.doExecute());
        assertThrows(HttpRPCException.class, () -> del.doExecute());
    }

    @Test
    void aCardsEditCancelledAfterChoosingItsServicesKeepsTheServicesItHad() throws Exception {
        Customer c = customer("冯五", "13800000008", null);
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setCustomerId(c.getId());
        card.setName("九折卡");
        card.setDiscount(0.9);
        card.setServerNum("all");
        AddCustomerDiscountConfigAgent add = new AddCustomerDiscountConfigAgent();
        add.setCustomerDiscount(card);
        add.doExecute();
        GetDiscountCouponByCusIdAgent cards = new GetDiscountCouponByCusIdAgent();
        cards.setArguments(c.getId(), true);
        CustomerDiscountConfig listed = cards.doExecute().get(0);

        // An empty frame whose root pane the editor is shown on, and whose layered pane later
        // holds the service chooser.
        DialogRunner host = new DialogRunner("会员优惠与卡券", new JPanel());
        AddOrUpdateCustomerDiscountPanel edit = DialogRunner.onEdt(AddOrUpdateCustomerDiscountPanel::new);
        // invokeLater returns at once, so the test thread can go on to poll isShowing instead of
        // waiting on the event thread.
        SwingUtilities.invokeLater(() -> edit.showMe(host.frame.getRootPane(), PanelOperationType.update, listed));
        DialogRunner.waitFor(edit::isShowing);
        // The first JLinkLabel inside the editor's first SpecialListPane opens the service
        // chooser.
        JLinkLabel services = DialogRunner.find(DialogRunner.find(edit, SpecialListPane.class).get(0), JLinkLabel.class).get(0);
        SwingUtilities.invokeLater(services::doClick);
        // The chooser appears in the frame's layered pane, not inside the editor, so it is
        // searched for there.
        DialogRunner.waitFor(() -> !DialogRunner.find(host.frame.getLayeredPane(), SelectServerProjectPane.class).isEmpty());
        SelectServerProjectPane choose = DialogRunner.find(host.frame.getLayeredPane(), SelectServerProjectPane.class).get(0);
        JRadioButton all = DialogRunner.find(choose, JRadioButton.class).stream().filter(b -> "全适用".equals(b.getText())).findFirst().get();
        JRadioButton none = DialogRunner.find(choose, JRadioButton.class).stream().filter(b -> "不适用".equals(b.getText())).findFirst().get();
        DialogRunner.waitFor(all::isSelected); // as the card has it
        // Choosing "不适用" and pressing OK run in a single event-thread task, so the chooser closes
        // with the new choice already made.
        DialogRunner.onEdt(() -> {
            none.doClick();
            DialogRunner.find(choose, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        DialogRunner.waitFor(() -> !choose.isShowing());
        // The editor is then cancelled, which should throw away the chooser's choice.
        SwingUtilities.invokeLater(() -> DialogRunner.find(edit, OKCancelPanel.class).get(0).getCancelButton().doClick());
        DialogRunner.waitFor(() -> !edit.isShowing());
        // The card object handed to showMe still has the number "all", so the chooser's OK did not
        // alter it before the edit was cancelled.
        assertEquals("all", listed.getServerInfoList().get(0).getServerNum());
        host.dispose();
    }

    @Test
    void theImportAddsTheGoodRowsAndLogsTheOthers() throws Exception {
        Customer ok = new Customer();
        ok.setName("周八");
        ok.setMobile("13800000004");
        Customer dup = new Customer();
        dup.setName("吴九");
        // Same mobile as the first row, so only one of the two rows can be added.
        dup.setMobile("13800000004");
        ImportCustomerInfoAgent imp = new ImportCustomerInfoAgent();
        imp.setArgument(Arrays.asList(ok, dup));
        // doExecute returns the number of members added: 1 of the 2 rows.
        assertEquals(1, imp.doExecute());
        assertEquals(1, search("周八").size());
    }

    @Test
    void theProgressOfAnImportEndsWithItsResultWhenTheImportIsAnsweredBeforeThePollerPolls() throws Exception {
        // the import panel's order: its import agent's onStarted starts the poller, then the agent's thread sends
        // the import; the poller's thread is held at its first line until the import is answered
        CountDownLatch held = new CountDownLatch(1);
        // Kept so that the finally block can restore System.out.
        PrintStream out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                // The poller's thread prints this line when it starts; blocking here holds it
                // until held is counted down, which happens only after the import has been
                // answered.
                if ("ImportContentQueryThread run".equals(x)) {
                    try {
                        held.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so that the interruption is not lost when
                        // the line is printed anyway.
                        Thread.currentThread().interrupt();
                    }
                }
                super.println(x);
            }
        });
        // Completed by the listener from the poller's thread and read at the end with a 20 second
        // limit.
        CompletableFuture<ImportOrExportResult> finished = new CompletableFuture<ImportOrExportResult>();
        ImportCustomerInfoProssAgent poller = new ImportCustomerInfoProssAgent();
        poller.addListener(new ExportContentQueryAgentListener() {
            public void onResultFetched(ImportOrExportResult result) {
            }

            public void onExportFinished(ImportOrExportResult result) {
                finished.complete(result);
            }

            public void onFailed(String ctxMessage, int status) {
                // A failure completes the future exceptionally, so the get below throws at once
                // instead of waiting out the full timeout.
                finished.completeExceptionally(new HttpRPCException(ctxMessage, status));
            }
        });
        try {
            // Started before the import is sent, as the import panel does.
            poller.start();
            Customer a = new Customer();
            a.setName("陈一");
            a.setMobile("13800000021");
            Customer b = new Customer();
            b.setName("陈二");
            b.setMobile("13800000022");
            ImportCustomerInfoAgent imp = new ImportCustomerInfoAgent();
            imp.setArgument(Arrays.asList(a, b));
            assertEquals(2, imp.doExecute());
            // Releases the poller only once the import has returned 2, so its first poll sees an
            // import that has already finished.
            held.countDown();
            assertEquals(2, finished.get(20, TimeUnit.SECONDS).getProcessCount()); // 导入成功2条
        } finally {
            // Counted down again so that a failed assertion cannot leave the poller's thread
            // blocked; counting down an open latch has no effect.
            held.countDown();
            poller.stop();
            // Restored last, after the poller has stopped printing.
            System.setOut(out);
        }
    }

    @Test
    void anImportedStoredValueCardKeepsItsPriceCashAndGift() throws Exception {
        Customer c = new Customer();
        c.setName("冯二");
        c.setMobile("13800000007");
        CustomerDiscountConfig gold = new CustomerDiscountConfig();
        gold.setName("金卡500");
        gold.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        gold.setStoredValue(true);
        gold.setSellPrice(500d);
        gold.setGiveAwayAmount(50);
        gold.setStoredMoney(550d); // the import's default balance: price and gift
        // The card is set both as the import card and as the member's only card.
        c.setCustomerDiscountConfigImport(gold);
        c.setCustomerDiscountConfigs(new ArrayList<>(List.of(gold)));
        ImportCustomerDiscountAgent imp = new ImportCustomerDiscountAgent();
        // The map is keyed by mobile, one entry per member.
        imp.setCustomermap(Map.of(c.getMobile(), c));
        assertEquals(1, imp.doExecute());

        Customer stored = search("冯二").get(0);
        // Prestore 550 is the price 500 plus the gift 50, split on the card as cash 500 and
        // present 50.
        assertEquals(550, stored.getPrestore(), 0.001);
        CustomerDiscountConfig card = stored.getCustomerDiscountConfigs().get(0);
        assertEquals(500, card.getCashBalance(), 0.001);
        assertEquals(50, card.getPresentBalance(), 0.001);
        assertEquals(Arrays.asList("all", "all"), Arrays.asList(card.getServerNum(), card.getInventoryId())); // no range in the file
        stored.setPrestore(0d); // the member editor's copy, made before the card was given
        UpdateCustomerInfoAgent upd = new UpdateCustomerInfoAgent();
        upd.setArguments(stored);
        upd.doExecute();
        // Saving a copy whose prestore is 0 leaves the stored balance at 550, so the member update
        // does not overwrite the wallet.
        assertEquals(550, search("冯二").get(0).getPrestore(), 0.001);
        GetAvaliableCustomerDiscountConfigAgent kinds = new GetAvaliableCustomerDiscountConfigAgent();
        // The card kinds list gives the card's value as its price of 500, not the 550 balance.
        assertEquals(500d, kinds.doExecute().stream().filter(w -> "金卡500".equals(w.getName())).findFirst().get().getValue());
    }
    /** A stored value card's price of two decimals in the import sheet is stored as it was typed. */
    @Test
    void aCardPriceWithTwoDecimalsIsImportedWhole() throws Exception {
        // A temporary file removed when the JVM exits, because the panel reads only from a File.
        java.io.File file = java.io.File.createTempFile("cards", ".xls");
        file.deleteOnExit();
        try (java.io.InputStream in = getClass().getResourceAsStream("/com/altarex/shop/client/template/会员储值卡导入模板.xls");
                org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(in);
                java.io.OutputStream os = new java.io.FileOutputStream(file)) {
            // Row index 2 is filled with a member number, mobile, name, card name and, in cell 5,
            // a price of two decimals; cell 4 is left empty.
            org.apache.poi.ss.usermodel.Row row = wb.getSheetAt(0).createRow(2);
            row.createCell(0).setCellValue("M045");
            row.createCell(1).setCellValue("13800000045");
            row.createCell(2).setCellValue("郑十");
            row.createCell(3).setCellValue("银卡");
            row.createCell(5).setCellValue(12.75);
            wb.write(os);
        }
        com.altarex.shop.client.ui.customer.ImportDiscountInfoPanel panel = DialogRunner.onEdt(com.altarex.shop.client.ui.customer.ImportDiscountInfoPanel::new);
        // analysisStoredValueExcelFile is private, so it is reached by reflection and run on the
        // event thread, where the panel is used.
        java.lang.reflect.Method read = panel.getClass().getDeclaredMethod("analysisStoredValueExcelFile", java.io.File.class);
        read.setAccessible(true);
        DialogRunner.onEdt(() -> read.invoke(panel, file));
        // Reading the file fills the panel's private importAgent, and running that agent performs
        // the import.
        java.lang.reflect.Field agent = panel.getClass().getDeclaredField("importAgent");
        agent.setAccessible(true);
        assertEquals(1, ((ImportCustomerDiscountAgent) agent.get(panel)).doExecute());
        // The price comes back as 12.75, neither rounded nor truncated.
        assertEquals(12.75, search("郑十").get(0).getCustomerDiscountConfigs().get(0).getSellPrice(), 0.001);
    }

    @Test
    void theDiscountImportKeepsEveryCardOfAMemberAndFindsAMemberByHisNumber() throws Exception {
        Customer zhang = new Customer();
        zhang.setId(UUID.randomUUID().toString());
        zhang.setName("张三");
        zhang.setMobile("13900000001");
        // Setting the member number lets the import below find this member without a mobile.
        zhang.setMemberCard4Import("M001");
        AddCustomerInfoAgent add = new AddCustomerInfoAgent();
        add.setArguments(zhang);
        add.doExecute();
        // the screen's rows M010,13900000010,王五,金卡,8.5 and M010,13900000010,王五,银卡,9 merged into one member,
        // and M001,,张三,金卡2,9 with the member number alone
        Customer wang = new Customer();
        wang.setName("王五");
        wang.setMobile("13900000010");
        wang.setMemberCard4Import("M010");
        // Two cards of one member, as the screen merges two rows with the same number and mobile;
        // the first is also set as the import card.
        wang.setCustomerDiscountConfigs(new ArrayList<>(List.of(discount("金卡", 8.5), discount("银卡", 9))));
        wang.setCustomerDiscountConfigImport(wang.getCustomerDiscountConfigs().get(0));
        Customer byNumber = new Customer();
        byNumber.setName("张三");
        // No mobile here: the member is matched by the number M001 to the member added above.
        byNumber.setMemberCard4Import("M001");
        byNumber.setCustomerDiscountConfigs(new ArrayList<>(List.of(discount("金卡2", 9))));
        byNumber.setCustomerDiscountConfigImport(byNumber.getCustomerDiscountConfigs().get(0));
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        // Clears the previous result so that the counts below cover only this import.
        service.clearCustomerImportResult();
        ImportCustomerDiscountAgent imp = new ImportCustomerDiscountAgent();
        imp.setCustomermap(Map.of("M010", wang, "M001", byNumber));
        imp.doExecute();

        ImportOrExportResult result = service.getCustomerInfoImportResult();
        // Three rows in all: two cards for one member and one for the other, all processed and
        // none failed.
        assertEquals(Arrays.asList(3, 3, 0), Arrays.asList(result.getTotalCount(), result.getProcessCount(), result.getFailCount())); // 3 rows read, 重复数据0条
        // Both cards of the merged member are kept, in the order they were given.
        assertEquals(Arrays.asList("金卡", "银卡"), search("13900000010").get(0).getCustomerDiscountConfigs().stream().map(CustomerDiscountConfig::getName).toList());
        List<Customer> m001 = search("M001");
        assertEquals(1, m001.size());
        // A single member is found, and it carries the mobile added earlier, so the number matched
        // the existing member instead of creating a new one.
        assertEquals("13900000001", m001.get(0).getMobile());
        assertEquals("金卡2", m001.get(0).getCustomerDiscountConfigs().get(0).getName());
    }

    /**
     * Builds a discount card with only a name, the discountCoupon type and the given discount
     * value, for the import above.
     */
    private static CustomerDiscountConfig discount(String name, double discount) {
        CustomerDiscountConfig d = new CustomerDiscountConfig();
        d.setName(name);
        d.setCouponType(DiscountCouponTypeEnum.discountCoupon);
        d.setDiscount(discount);
        return d;
    }

    @Test
    void aMemberShowsWhoAddedHimAndTheCardGroupsShowTotalUsesOfLiveMembersOnly() throws Exception {
        Customer c = customer("褚四", "13900000020", null);
        // Loads the users so that getUserNameById can turn the member's creator id into a name.
        UserUtil.syncUsers();
        assertEquals("店长", UserUtil.getUserNameById(search("13900000020").get(0).getCreater())); // 会员列表's 操作员
        CustomerDiscountConfig times = new CustomerDiscountConfig();
        times.setCustomerId(c.getId());
        times.setName("十次卡");
        times.setCouponType(DiscountCouponTypeEnum.timesCountCoupon);
        times.setTotalDegree(10);
        // 10 uses in total and 8 set as the number; the group count below is 10, so it sums total
        // uses, not the 8.
        times.setNumber(8);
        AddCustomerDiscountConfigAgent give = new AddCustomerDiscountConfigAgent();
        give.setCustomerDiscount(times);
        give.doExecute();
        GetAvaliableCustomerDiscountConfigAgent groups = new GetAvaliableCustomerDiscountConfigAgent();
        assertEquals(10, groups.doExecute().stream().filter(w -> "十次卡".equals(w.getName())).findFirst().get().getCount()); // 计次:10次

        DeleteCustomerInfoAgent del = new DeleteCustomerInfoAgent();
        del.setArguments(c.getId());
        del.doExecute();
        // After the member is deleted, the card group is gone from the list, so only live members'
        // cards are counted.
        assertTrue(groups.doExecute().stream().noneMatch(w -> "十次卡".equals(w.getName())));
    }

    @Test
    void aMemberWithNoWechatGetsNoBoundTooltipAfterOneWithWechat() {
        JTable table = new JTable(new Object[][] {{"openid-1"}, {null}}, new Object[] {"微信"});
        // One renderer draws every row, so a row with a null openid must not keep the tooltip of
        // the row drawn before it.
        table.getColumnModel().getColumn(0).setCellRenderer(new CustomerWechatRenderer(0)); // as the member lists join it
        assertEquals("绑定微信公众号", ((JComponent) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getToolTipText());
        assertNull(((JComponent) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0)).getToolTipText());
    }

    @Test
    void aMemberAddedByHandIsOrdinaryAndHisFirstCardMakesHimRegular() throws Exception {
        Customer c = new Customer();
        c.setId(UUID.randomUUID().toString());
        c.setName("郑十");
        c.setMobile("13800000005");
        AddCustomerInfoAgent add = new AddCustomerInfoAgent();
        add.setArguments(c);
        // No level was set, so the member is added as preparation.
        assertEquals(MemberLevelEnum.preparation, add.doExecute().getMemberLevel());
        QueryCustomerDetailInfoByPageAgent walkIns = new QueryCustomerDetailInfoByPageAgent();
        // A null level leaves out preparation members, so the new member is not listed yet.
        walkIns.setArguments(null, 1, 50, "郑十");
        assertTrue(walkIns.doExecute().getPageList().isEmpty());

        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setCustomerId(c.getId());
        card.setName("八折");
        // No coupon type is set; the card comes back as discountCoupon, and the member's level
        // becomes normal.
        card.setDiscount(8.0);
        AddCustomerDiscountConfigAgent give = new AddCustomerDiscountConfigAgent();
        give.setCustomerDiscount(card);
        assertEquals(DiscountCouponTypeEnum.discountCoupon, give.doExecute().getCouponType());
        assertEquals(MemberLevelEnum.normal, search("郑十").get(0).getMemberLevel());
    }

    @Test
    void theWalletAndRecordsShowWhatCheckoutDid() throws Exception {
        Customer c = customer("钱一", "13800000006", null);
        SettlementService settlement = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerDiscountConfig gold = new CustomerDiscountConfig();
        gold.setName("金卡");
        gold.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        gold.setStoredMoney(500d);
        gold.setCashBalance(500);
        gold.setServerNum("S1");
        gold.setIsValid(true);
        WalletConsumptionRecord open = new WalletConsumptionRecord();
        // A createCord record opens the card with 500 and no gift; the first order pays the 500 in
        // cash.
        open.setType(WalletConsumptionEnum.createCord);
        open.setAmount(500d);
        open.setPresentAmount(0d);
        open.setCustomerDiscountConfig(gold);
        Consumption first = order(c, PayTypeEnum.cash, 500);
        first.setWalletConsumptionRecords(new ArrayList<>(List.of(open)));
        settlement.addConsumption(first, null, false);
        GetDiscountCouponByCusIdAgent cards = new GetDiscountCouponByCusIdAgent();
        cards.setArguments(c.getId(), true);
        // The id of the card opened by the first checkout, which the service record below charges.
        String goldId = cards.doExecute().get(0).getId();

        ServerConsumptionRecord cut = new ServerConsumptionRecord();
        cut.setServerNum("S1");
        cut.setServerName("剪发");
        cut.setSellPrice(100d);
        cut.setPracticalPrice(80d);
        // 80 of the card's cash pays the 100 service discounted to 80; the second order is paid 80
        // from the wallet.
        cut.setUseCashAmount(80d);
        cut.setDiscountCouponId(goldId);
        Employee lin = new Employee();
        lin.setName("林一");
        cut.setEmployees(new ArrayList<>(List.of(lin)));
        Consumption second = order(c, PayTypeEnum.wallet, 80);
        second.setServerConsumptionRecords(new ArrayList<>(List.of(cut)));
        settlement.addConsumption(second, null, false);

        GetLatestConsumptionByCustomerIDAgent latest = new GetLatestConsumptionByCustomerIDAgent();
        latest.setCustomerID(c.getId());
        WalletConsumptionRecordWrap wallet = latest.doExecute();
        // 500 opened minus 80 spent leaves a prestore of 420.
        assertEquals(420, wallet.getPrestore(), 0.001);
        // The latest records hold only the wallet spending, not the createCord record.
        assertEquals(List.of(WalletConsumptionEnum.wallet), wallet.getLatestRecords().stream().map(WalletConsumptionRecord::getType).toList());
        GetWalletConsumptionRecordByConsumptionPageAgent spent = new GetWalletConsumptionRecordByConsumptionPageAgent();
        spent.setArguments(c.getId(), 1, 10);
        WalletConsumptionRecord paid = spent.doExecute().getPageList().get(0);
        assertEquals(80, paid.getAmount(), 0.001);
        // The employee name comes from the service record's employee, and the record gets a
        // creator set by the server.
        assertEquals("林一", paid.getEmpName());
        assertTrue(paid.getCreater() != null);

        GetAccountsRecordByCusIdAndPageAgent records = new GetAccountsRecordByCusIdAndPageAgent();
        // Checkout records are filtered by the service number S1.
        records.setArguments(c.getId(), "S1", 1, 10);
        Consumption row = records.doExecute().getPageList().get(0);
        assertEquals("剪发", row.getConsumptionItems());
        // The pay type is shown as the wallet label followed by the amount with two decimals.
        assertEquals("钱包（￥80.00）", row.getPayType());
        GetDiscountRecordByServerProjectAgent used = new GetDiscountRecordByServerProjectAgent();
        used.setArguments(c.getId(), 1, 10);
        ServerConsumptionRecord use = used.doExecute().getPageList().get(0);
        assertEquals("金卡", use.getDiscountCouponName());
        assertTrue(use.getCreateTime() != null);
    }

    /**
     * A fully paid order with one pay type covering the whole amount; callers add the wallet or
     * service records themselves.
     */
    private static Consumption order(Customer c, PayTypeEnum type, double paid) {
        Consumption o = new Consumption();
        o.setCustomerId(c.getId());
        o.setCustomerName(c.getName());
        o.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType pay = new ConsumptionPayType();
        pay.setPayType(type);
        pay.setPayPrice(paid);
        o.setConsumptionPayTypes(new ArrayList<>(List.of(pay)));
        return o;
    }
}
