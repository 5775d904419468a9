/*
 * Writes orders, members, cards, consigned goods, appointments and performance records straight
 * into the company's ShopStore, then checks what the cashier agents return for them. The agents
 * cover the technician board, the record pages, details, cancellation, debt repayment and export,
 * plus one check on the records panel's Swing table. The store and the create-time counter are
 * static and shared by all tests. Each test uses its own order-number prefix, so prefix searches
 * see only that test's orders. The counter makes each new order one second newer than the last,
 * which is how the tests know what comes first.
 */
package com.altarex.shop.client.agent.cashier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.FileType;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.cashier.ConsumptionRecordMgmtPanel;
import com.altarex.shop.client.util.LoginCatchDataUtil;
import com.altarex.shop.common.rpc.CustomerService;
import com.altarex.shop.common.rpc.SettlementService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The technician board and the consumption records through their agents, against
 * the stand-in shop server, on orders put in its store.
 */
class FrontDeskAgentsTest {

    /**
     * Opened once for the class; store below is keyed by its companyId.
     */
    private static StubShopLogin shop;
    private static ShopStore store;
    /**
     * Starts at the current time, and order() adds a second per order, so create times strictly
     * increase in call order.
     */
    private static long time = System.currentTimeMillis();

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        // The company's store, which the server reads, so orders put here appear in the agents'
        // results.
        store = ShopStore.of("shop/" + shop.companyId);
        LoginCatchDataUtil.startInitEmployee(); // the shop manager 001, as the first login makes him
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Puts the order in the store under its own number. The mobile ends with the number's last
     * four characters; for example, B0001001 gives a mobile ending in 1001, so num needs at least
     * four characters. Every order is worth 100.0 and served by employee 001. The same object is
     * returned so a test can set more fields on it.
     */
    private static Consumption order(String num, String customer, ConsumptionStatusEnum status, Double debt) {
        Consumption c = new Consumption();
        c.setConsumptionNum(num);
        c.setCustomerName(customer);
        c.setCustomerMobile("1380000" + num.substring(num.length() - 4));
        c.setStatus(status);
        c.setCreateTime(new Date(time += 1000));
        c.setAmountPrice(100.0);
        c.setDebtPrice(debt);
        c.setMainServiceEmployeeList(Arrays.asList("001"));
        store.add(Consumption.class, num, c);
        return c;
    }

    /**
     * Fetches page 1 of 20 with only the search text, status and showCancelled set; the other
     * filters stay null or false.
     */
    private static List<Consumption> page(String search, ConsumptionStatusEnum status, boolean showCancelled) throws Exception {
        GetConsumptionRecordByPageAgent agent = new GetConsumptionRecordByPageAgent();
        agent.setArgument(search, null, null, status, false, null, null, showCancelled, 1, 20);
        return agent.doExecute().getPageList();
    }

    @Test
    void boardShowsWaitingOrdersAndStartingOneMovesItToInService() throws Exception {
        order("B0001001", "张三", ConsumptionStatusEnum.temporaryStorage, null);
        order("B0001002", "李四", ConsumptionStatusEnum.temporaryStorage, null);
        QueryEmployeeAndCustomerAgent board = new QueryEmployeeAndCustomerAgent();
        // Integer.MAX_VALUE as the page size returns the whole board on one page; get(0) is
        // employee 001.
        board.setArgument(null, WorkStateEnum.working, 1, Integer.MAX_VALUE);
        Employee emp = board.doExecute().getPageList().get(0);
        assertEquals(2, emp.getWaitCount());
        assertEquals(0, emp.getProcessingCount().intValue());

        MarkConsumptionProcessingAgent startService = new MarkConsumptionProcessingAgent();
        startService.setConsumptionId("B0001001");
        startService.doExecute();
        emp = board.doExecute().getPageList().get(0);
        assertEquals(1, emp.getWaitCount());
        assertEquals("B0001001", emp.getProcessingConsumptionList().get(0).getConsumptionNum());
        // The order has no customer id, yet the board still gives it a customer with the order's
        // name.
        assertEquals("李四", emp.getWaitConsumptionList().get(0).getCustomer().getName()); // a walk-in customer
        // Starting the same order a second time fails, because it is no longer waiting.
        assertThrows(HttpRPCException.class, startService::doExecute);

        // No one is on the rest board until 001 is marked rest, and the board empties again once
        // he goes back to working.
        board.setArgument(null, WorkStateEnum.rest, 1, Integer.MAX_VALUE);
        assertTrue(board.doExecute().getPageList().isEmpty());
        MarkWorkStateAgent rest = new MarkWorkStateAgent();
        rest.setArguments("001", WorkStateEnum.rest);
        rest.doExecute();
        assertEquals("店长", board.doExecute().getPageList().get(0).getName());
        rest.setArguments("001", WorkStateEnum.working);
        rest.doExecute();
        assertTrue(board.doExecute().getPageList().isEmpty());
    }

    @Test
    void aReopenedOrderAndABoardAppointmentCarryTheMembersCardsAndGoodsAsTheyAreNow() throws Exception {
        Customer m = new Customer();
        m.setId("m7");
        m.setName("冯二");
        m.setMemberLevel(MemberLevelEnum.normal);
        store.add(Customer.class, "m7", m);
        card("Gold500");
        CustomerService members = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        // After the first card the member list shows one card. The second card and the consigned
        // product are added only after this read.
        assertEquals(1, members.getCustomerOfDetailByPage(MemberLevelEnum.all, "冯二", true, 1, 50).getPageList() // the 会员 list
                .get(0).getCustomerDiscountConfigs().size());
        card("Cut10");
        ConsignProduct shampoo = new ConsignProduct();
        shampoo.setCustomerId("m7");
        shampoo.setProductId("p7");
        shampoo.setResidue(2.0);
        store.add(ConsignProduct.class, "m7/p7", shampoo);
        Consumption waiting = order("M0007001", "冯二", ConsumptionStatusEnum.temporaryStorage, null);
        waiting.setCustomerId("m7");
        waiting.setMainServiceEmployeeList(Arrays.asList("009")); // off the board's counts
        AppointmentInfo booked = new AppointmentInfo();
        booked.setId("a7");
        booked.setCustomerId("m7");
        booked.setCustomer(m);
        AppointmentServerInfo lin = new AppointmentServerInfo();
        lin.setJobNumber("001");
        booked.setAppointmentServerInfoList(Arrays.asList(lin));
        booked.setStatus(AppointmentStatusEnum.schedule);
        // The appointment starts an hour past the counter, and the counter moves with it.
        booked.setEstimateStartTime(new Date(time += 3600_000));
        store.add(AppointmentInfo.class, "a7", booked);

        SettlementService settlement = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
        QueryEmployeeAndCustomerAgent board = new QueryEmployeeAndCustomerAgent(); // 预约开单 takes the board's appointment
        board.setArgument(null, WorkStateEnum.working, 1, Integer.MAX_VALUE);
        // Both the reopened order's customer and the board appointment's customer must show both
        // cards and the product. They are read at call time, not as they were at the first lookup.
        for (Customer shown : Arrays.asList(settlement.getConsumptionByConsumptionNum("M0007001").getCustomer(), // 修改服务单
                board.doExecute().getPageList().get(0).getAppointmentInfoList().get(0).getCustomer())) {
            assertEquals(Arrays.asList("Gold500", "Cut10"), shown.getCustomerDiscountConfigs().stream().map(CustomerDiscountConfig::getName).toList());
            assertEquals(Arrays.asList("p7"), shown.getConsignProducts().stream().map(ConsignProduct::getProductId).toList());
        }
    }

    /**
     * Stores a valid card for member m7, using the name as its id.
     */
    private static void card(String name) {
        CustomerDiscountConfig d = new CustomerDiscountConfig();
        d.setId(name);
        d.setCustomerId("m7");
        d.setName(name);
        d.setIsValid(true);
        store.add(CustomerDiscountConfig.class, name, d);
    }

    @Test
    void detailsShowTheItemsAndTheCommissionIsAdjusted() throws Exception {
        // The paid order has one 100.0 service record, and employee 001 has a 10.0 service
        // performance item on it.
        Consumption c = order("P0005001", "郑十", ConsumptionStatusEnum.totalpayamount, null);
        ServerConsumptionRecord service = new ServerConsumptionRecord();
        service.setServerName("洗发");
        service.setPracticalPrice(100.0);
        c.setServerConsumptionRecords(Arrays.asList(service));
        StatEmployeePerformanceItem item = new StatEmployeePerformanceItem();
        item.setId("i1");
        item.setConsumptionId("P0005001");
        item.setType(PositionScaleTypeEnum.server);
        item.setRealPayAmount(10.0);
        StatMonthEmployeePerformance p = new StatMonthEmployeePerformance();
        p.setEmpJobNumber("001");
        p.setEmpPerformanceItems(new ArrayList<>(Arrays.asList(item)));
        store.add(StatMonthEmployeePerformance.class, "001/p", p);

        GetConsumptionRecordDetailAgent details = new GetConsumptionRecordDetailAgent();
        details.setParam("P0005001", true);
        Consumption shown = details.doExecute();
        // The order's items text is built from its service names; with the one service it is just
        // that name.
        assertEquals("洗发", shown.getConsumptionItems());
        assertEquals(100.0, shown.getServerConsumptionRecords().get(0).getPracticalPrice());
        StatEmployeePerformanceItem earned = shown.getEmployeePerformanceList().get(0).getEmpPerformanceItems().get(0);
        // The performance item comes back with its employee resolved from the job number 001.
        assertEquals("店长", earned.getEmployee().getName());

        // The changed amount is sent back, and the returned list must hold 8.0 in place of 10.0.
        earned.setRealPayAmount(8.0);
        BatchUpdateEmpPerformanceItemAgent adjust = new BatchUpdateEmpPerformanceItemAgent();
        adjust.setConsumptionID("P0005001");
        adjust.setPerformanceItems(Arrays.asList(earned));
        assertEquals(8.0, adjust.doExecute().get(0).getEmpPerformanceItems().get(0).getRealPayAmount());
    }

    @Test
    void aSettledOrderIsCancelledOnce() throws Exception {
        order("S0006001", "钱一", ConsumptionStatusEnum.totalpayamount, null);
        DeletePayedConsumptionAgent cancel = new DeletePayedConsumptionAgent();
        cancel.setArgument("S0006001");
        cancel.doExecute();
        // Cancelling a paid order keeps the record but marks it deleted, and a second cancel
        // fails.
        assertEquals(RecordState.deleted, store.get(Consumption.class, "S0006001").getRecordState());
        assertThrows(HttpRPCException.class, cancel::doExecute);
    }

    @Test
    void recordsAreFilteredAndAnUnpaidOrderIsCancelled() throws Exception {
        order("R0002001", "王五", ConsumptionStatusEnum.temporaryStorage, null);
        ConsumptionPayType card = new ConsumptionPayType();
        card.setPayType(PayTypeEnum.bankCard);
        card.setPayPrice(80.5);
        order("R0002002", "赵六", ConsumptionStatusEnum.totalpayamount, null).setConsumptionPayTypes(Arrays.asList(card));
        assertEquals(1, page("王五", null, false).size());
        Consumption paid = page("R0002", ConsumptionStatusEnum.totalpayamount, false).get(0);
        assertEquals(ConsumptionStatusEnum.totalpayamount, paid.getStatus());
        // A bank-card payment of 80.5 is shown as the method name followed by the amount to two
        // decimals, 80.50.
        assertEquals("银行卡（￥80.50）", paid.getPayType());

        DeleteConsumptionAgent cancel = new DeleteConsumptionAgent();
        cancel.setArgument("R0002001");
        cancel.doExecute();
        // The cancelled unpaid order drops out of the normal page, appears again when
        // showCancelled is true, and is the only one on the deleted-records page.
        assertEquals(RecordState.deleted, store.get(Consumption.class, "R0002001").getRecordState());
        assertEquals(Arrays.asList("R0002002"), nums(page("R0002", null, false)));
        assertEquals(2, page("R0002", null, true).size());
        GetDeletedConsumptionRecordByPageAgent cancelled = new GetDeletedConsumptionRecordByPageAgent();
        cancelled.setArgument("R0002", null, null, false, null, null, 1, 20);
        assertEquals(Arrays.asList("R0002001"), nums(cancelled.doExecute().getPageList()));

        // DeleteConsumptionAgent refuses a paid order; those go through
        // DeletePayedConsumptionAgent instead.
        cancel.setArgument("R0002002");
        assertThrows(HttpRPCException.class, cancel::doExecute);
    }

    @Test
    void aSortedListActsOnTheRecordItShowsFirst() throws Exception {
        order("K0008001", "甲", ConsumptionStatusEnum.totalpayamount, null);
        order("K0008002", "乙", ConsumptionStatusEnum.totalpayamount, null); // the newer comes first from the server
        // The panel is built and touched only through DialogRunner.onEdt, and its private table,
        // search field and selected order are read by reflection.
        ConsumptionRecordMgmtPanel pane = DialogRunner.onEdt(ConsumptionRecordMgmtPanel::new);
        JTable table = (JTable) field(pane, "consRecComp");
        DialogRunner.onEdt(() -> {
            ((JTextField) field(pane, "searchTeFd")).setText("K0008");
            // Sorting by column 1 puts the older order first, though the server sends the newer
            // one first.
            table.getRowSorter().toggleSortOrder(1); // by mobile, so K0008001 shows first
            pane.refInfo();
            return null;
        });
        // The test waits for both rows instead of assuming they are in place once refInfo returns.
        DialogRunner.waitFor(() -> table.getRowCount() == 2);
        assertEquals("甲", DialogRunner.onEdt(() -> table.getValueAt(0, 0)));
        // The panel's selected order must be the row shown first, not the first one the server
        // returned.
        assertEquals("K0008001", DialogRunner.onEdt(() -> ((Consumption) field(pane, "consumption")).getConsumptionNum()));
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses; setAccessible
     * allows reading the private field.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void debtIsRepaidInPartsUntilTheOrderIsSettled() throws Exception {
        // The order still owes 80.0.
        order("D0003001", "孙七", ConsumptionStatusEnum.debt, 80.0);
        DebtRepaymentsAgent repay = new DebtRepaymentsAgent();
        repay.setArgument("D0003001", 100.0);
        // Repaying 100.0 exceeds the 80.0 owed and fails.
        assertThrows(HttpRPCException.class, repay::doExecute);
        repay.setArgument("D0003001", 30.0);
        // Paying 30.0 leaves 50.0 owed and the order stays in debt. The further 50.0 clears it and
        // marks the order fully paid, after which any repayment fails.
        DebtRepayHistory h = repay.doExecute();
        assertEquals(30.0, h.getRepayPrice());
        assertEquals(ConsumptionStatusEnum.debt, store.get(Consumption.class, "D0003001").getStatus());
        repay.setArgument("D0003001", 50.0);
        repay.doExecute();
        assertEquals(ConsumptionStatusEnum.totalpayamount, store.get(Consumption.class, "D0003001").getStatus());
        assertThrows(HttpRPCException.class, repay::doExecute);
    }

    @Test
    void exportWritesTheFilteredRecordsAsASheet() throws Exception {
        order("E0004001", "周八", ConsumptionStatusEnum.totalpayamount, null);
        order("E0004002", "吴九", ConsumptionStatusEnum.totalpayamount, null);
        File file = File.createTempFile("records", ".xlsx");
        ExportConsumptionRecordsAgent export = new ExportConsumptionRecordsAgent();
        export.setArgument("E0004", null, null, null, false, null, null, false, file.getPath(), FileType.excel);
        export.doExecute();
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            // Row 0 is the header, so a last row index of 2 means two data rows. The newer order,
            // E0004002, comes first.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("E0004002", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("周八", sheet.getRow(2).getCell(1).getStringCellValue());
        }
        // The target sits in a directory that nothing creates, so the write fails and doExecute
        // must throw.
        export.setArgument("E0004", null, null, null, false, null, null, false, new File(file.getPath() + ".gone", "records.xlsx").getPath(), FileType.excel);
        assertThrows(RuntimeException.class, export::doExecute); // a file that could not be written is no success
    }

    /**
     * Order numbers in list order, for comparing page contents.
     */
    private static List<String> nums(List<Consumption> list) {
        return list.stream().map(Consumption::getConsumptionNum).collect(java.util.stream.Collectors.toList());
    }
}
