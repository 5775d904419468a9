/*
 * Checks the month reports against one shop session that settleOrder opens and fills once. That
 * setup adds employee 007 with a 10% price commission on service S1, and ten units of a stock item
 * bought at 10 and sold at 30. It then settles one cash order of 160: a 100 service plus two items
 * at 30. Each test reads reports for the month that starts at month. The member test settles a
 * second order of 1440, and the staff tests edit commission items and the salary. All tests share
 * that server data, so the figures they assert must stay consistent with each other.
 */
package com.altarex.shop.client.agent.stat;

import static com.altarex.shop.client.agent.StubShopLogin.run;
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.enums.stat.RechargeRangeEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.model.stat.SettlementAmountByType;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.customer.InvalidateCustomerDiscountConfigAgent;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.model.stat.EmployeePerformanctItemTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.stat.BatchUpdateEmpPerformancePayAmountPanel;
import com.altarex.shop.client.ui.stat.EmployeePerformanceListPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo;
import com.altarex.shop.common.model.stat.MemberSettlementStatInfo;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.InventoryService;
import com.altarex.shop.common.rpc.SettlementService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPC;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The month's cashier summary, goods, revenue trend, member wallet, customer growth,
 * profit and staff reports against the stand-in shop server, on one order of a service and two take-out goods by an
 * employee on commission, and a member's order of cards, a 充次 and a package.
 */
class MonthStatReportsTest {

    /**
     * Opened once before all tests and stopped after them. Its companyId names the store namespace
     * "shop/<companyId>" that the setup and the member test write to directly.
     */
    private static StubShopLogin shop;
    /**
     * Midnight on the first day of the current month. The tests pass it to every report agent and
     * also look up per-month map entries with this exact Date, so it must equal the month key the
     * reports produce.
     */
    private static Date month;

    @BeforeAll
    static void settleOrder() throws Exception {
        shop = new StubShopLogin();
        // Employee and commission rows go straight into the store, while stock and orders go
        // through the RPC services so the server does its own bookkeeping.
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        Calendar cal = Calendar.getInstance();
        // Every field below the day is cleared, not just the day. Otherwise the Date would carry
        // the current time and the get(month) lookups would miss.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        month = cal.getTime();

        // Paid a basic salary of 3000. The staff test expects 3000 plus the 10 commission, so
        // 3010.
        Employee e = new Employee("007");
        e.setName("小李");
        e.setPositionId("P1");
        e.setSalaryType(SalaryTypeEnum.basicSalary);
        e.setBasicSalary(3000.0);
        store.add(Employee.class, "007", e);
        // Proportion 0.1 of the price on S1. The 100 service gives 100 × 0.1 = 10, which is the
        // serviceProjectScale asserted later.
        PositionScaleConfig r = new PositionScaleConfig();
        r.setPositionId("P1");
        r.setConsumptionId("S1");
        r.setScaleBasic(ScaleBasicEnum.price);
        r.setScaleMethod(ScaleMethodEnum.proportion);
        r.setScaleNum(0.1);
        r.setFixedScaleNum(0.0);
        // The key joins the position, the scale kind and the service number.
        store.add(PositionScaleConfig.class, "P1/server/S1", r);

        // Ten units bought at 10 each. After the order takes two, 8 × 10 = 80 of stock remains,
        // which the stock test asserts.
        ImportInventoryWrap wax = new ImportInventoryWrap();
        wax.setDistributorName("发品供应");
        wax.setInventoryName("发蜡");
        wax.setPurchasePrice(10.0);
        wax.setInventoryNum(10);
        wax.setSellPrice(30.0);
        // The id comes back from the server and is needed so the take-out record below draws on
        // this stock.
        String waxId = HttpRPC.getService(InventoryService.class, ClientContext.getJk2cloudServerRPCURL())
                .addInventoryInfo(wax, null).getInventory().getInventoryId();

        Consumption c = new Consumption();
        c.setStatus(ConsumptionStatusEnum.totalpayamount);
        c.setCustomerName("散客");
        ServerConsumptionRecord s = new ServerConsumptionRecord();
        s.setServerNum("S1");
        s.setServerName("剪发");
        s.setSellPrice(100.0);
        s.setShouldPrice(100.0);
        s.setPracticalPrice(100.0);
        // Cost 20 against a price of 100 gives the service profit of 80 checked in the profit
        // test.
        s.setCost(20.0);
        s.setNumber(1);
        s.setMainServiceEmployee("007");
        c.setServerConsumptionRecords(new ArrayList<ServerConsumptionRecord>(Arrays.asList(s)));
        TakeOutProductRecord p = new TakeOutProductRecord();
        p.setInventoryId(waxId);
        p.setProductName("发蜡");
        // The take-out count is a String here, unlike the service record's int count.
        p.setNumber("2");
        p.setSellPrice(30.0);
        // 2 × 30 = 60. Against a purchase cost of 2 × 10 the take-out profit is 40.
        p.setShouldPrice(60.0);
        p.setPracticalPrice(60.0);
        p.setMainServiceEmployee("007");
        c.setTakeOutProductRecords(new ArrayList<TakeOutProductRecord>(Arrays.asList(p)));
        ConsumptionPayType pay = new ConsumptionPayType();
        pay.setPayType(PayTypeEnum.cash);
        // One cash payment covers the whole order: 100 for the service plus 60 for the goods makes
        // 160.
        pay.setPayPrice(160.0);
        c.setConsumptionPayTypes(new ArrayList<ConsumptionPayType>(Arrays.asList(pay)));
        HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL()).addConsumption(c, null, false);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @Test
    void stockIsValuedAtPurchasePriceAndOnlyFromTheMonthItWasAdded() throws Exception {
        StatInventoryAndExpendByMonthAgent agent = new StatInventoryAndExpendByMonthAgent();
        agent.setMonthDate(month);
        InventoryAndExpendInfo info = agent.doExecute();
        assertEquals(80, info.getInventoryAmount(), 0.001);
        assertEquals(0, info.getLastMonthInventoryAmount(), 0.001);
        assertEquals(20, info.getProductPurchaseAmountByType().getTakeOutProductAmount(), 0.001);
    }

    @Test
    void revenueTrendSplitsServicesAndTakeOutByMonth() throws Exception {
        StatSalesTendencyByMonthAgent agent = new StatSalesTendencyByMonthAgent();
        agent.setMonthDate(month);
        // The trend holds twelve monthly entries. Each doExecute call sends a fresh request, so
        // this agent is run three times.
        assertEquals(12, agent.doExecute().getSettlementAmountMap().size());
        assertEquals(100, agent.doExecute().getSettlementAmountMap().get(month).getServerAmount(), 0.001);
        assertEquals(60, agent.doExecute().getSettlementAmountMap().get(month).getTakeOutProductAmount(), 0.001);
    }

    /**
     * Builds a card for member M-1 with 5 uses. Stored money is cash plus present, so
     * card("Gold500", storedValueCard, 500, 50) holds 550: 500 in cash and 50 as a gift.
     */
    private static CustomerDiscountConfig card(String name, DiscountCouponTypeEnum type, double cash, double present) {
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId(UUID.randomUUID().toString());
        card.setCustomerId("M-1");
        card.setName(name);
        card.setCouponType(type);
        card.setSellPrice(cash);
        card.setNumber(5);
        card.setTotalDegree(5);
        card.setStoredMoney(cash + present);
        card.setCashBalance(cash);
        card.setPresentBalance(present);
        card.setGiveAwayAmount(present);
        card.setIsValid(true);
        return card;
    }

    /**
     * Wraps a card as a card-sale wallet record. The amount charged is the card's sell price and
     * the present amount is its giveaway, so Gold500 charges 500 and gives 50.
     */
    private static WalletConsumptionRecord sale(CustomerDiscountConfig card) {
        WalletConsumptionRecord w = new WalletConsumptionRecord();
        w.setType(WalletConsumptionEnum.createCord);
        w.setAmount(card.getSellPrice());
        w.setPresentAmount(card.getGiveAwayAmount());
        w.setCustomerDiscountConfig(card);
        return w;
    }

    /**
     * A member's order, built in the order screen's ConsumptionContext, sells a times card and a
     * 储值卡, tops up another times card (充次) and sells a package with a 储值卡 in it; the 储值卡 sold alone is voided.
     */
    @Test
    void onlyStoredValueMoneyIsNewPrepaidAndEachKindSoldAddsUpToTheReceived() throws Exception {
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        Customer wang = new Customer();
        wang.setId("M-1");
        wang.setName("王会员");
        wang.setMemberLevel(MemberLevelEnum.normal);
        store.add(Customer.class, "M-1", wang);
        // An existing times card, put in the store first so the 充次 below has a card to top up.
        CustomerDiscountConfig t5 = card("Times5", DiscountCouponTypeEnum.timesCountCoupon, 300, 0);
        store.add(CustomerDiscountConfig.class, t5.getId(), t5);
        // The order screen's context is started with addConsumption(null) before the customer and
        // items are set. getConsumptionBySettlement then turns it into the Consumption to settle.
        ConsumptionContext context = ConsumptionContext.getInstance();
        context.addConsumption(null);
        context.changeCustomer(wang);
        context.getBasicConsumption().setCustomerId("M-1");
        context.addNewDiscountWalletConsumptionRecord(sale(card("Times10", DiscountCouponTypeEnum.timesCountCoupon, 600, 0)));
        context.addNewDiscountWalletConsumptionRecord(sale(card("Gold500", DiscountCouponTypeEnum.storedValueCard, 500, 50)));
        AppendTimesRecord topUp = new AppendTimesRecord();
        topUp.setCustomerDiscountID(t5.getId());
        // The top-up carries a clone of the card rather than t5 itself.
        topUp.setCustomerDiscountConfig(t5.clone());
        topUp.setAppendTimes(1);
        // One extra use sold for 60.
        topUp.setPracticalPrice(60);
        context.addAppendTimesRecord(topUp);
        DiscountGroupRecord record = new DiscountGroupRecord();
        record.setId(UUID.randomUUID().toString());
        record.setDiscountGroupName("洗护套餐");
        // The package holds two washes for 80 and a Silver200 card at 200 that also gives 20. Its
        // items add up to 280.
        DiscountGroupRecordItem wash = new DiscountGroupRecordItem();
        wash.setGroupType(DiscountGroupTypeEnum.server);
        wash.setName("洗发");
        wash.setCount(2);
        wash.setTotalPrice(80.0);
        DiscountGroupRecordItemWrap washWrap = new DiscountGroupRecordItemWrap();
        washWrap.setRecordItem(wash);
        DiscountGroupRecordItem silver = new DiscountGroupRecordItem();
        silver.setGroupType(DiscountGroupTypeEnum.discountCoupon);
        silver.setName("Silver200");
        silver.setTotalPrice(200.0);
        DiscountGroupRecordItemWrap silverWrap = new DiscountGroupRecordItemWrap();
        silverWrap.setRecordItem(silver);
        silverWrap.setCustomerDiscountConfig(card("Silver200", DiscountCouponTypeEnum.storedValueCard, 200, 20));
        DiscountGroupRecordWrap pack = new DiscountGroupRecordWrap();
        pack.setDiscountGroupRecord(record);
        pack.setItemWraps(new ArrayList<>(Arrays.asList(washWrap, silverWrap)));
        context.addDiscountGroupRecordWrap(pack);
        // The order comes to 600 + 500 + 60 + 280 = 1440, which the single cash payment below
        // matches.
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType pay = new ConsumptionPayType();
        pay.setPayType(PayTypeEnum.cash);
        pay.setPayPrice(1440.0);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(pay)));
        AddSetlementAgent add = new AddSetlementAgent();
        add.setConsumption(c, null, false, null, null);
        run(add);
        InvalidateCustomerDiscountConfigAgent voided = new InvalidateCustomerDiscountConfigAgent();
        // The sold Gold500 is looked up in the store by name. The id that card() gave it was
        // random, and the stored copy's id is the one to void. Voiding happens after settlement,
        // so the sale still counts as new prepaid money but not as balance.
        voided.setArguments(store.list(CustomerDiscountConfig.class, k -> "Gold500".equals(k.getName())).get(0).getId(), "M-1");
        run(voided);

        StatCaisherInfoByMonthAgent cashier = new StatCaisherInfoByMonthAgent();
        cashier.setMonthDate(month);
        CaisherInfo info = cashier.doExecute();
        SettlementAmountByType kinds = info.getSettlementAmountByType();
        StatMemberWalletByMonthAgent wallet = new StatMemberWalletByMonthAgent();
        wallet.setMonthDate(month);
        StatSalesTendencyByMonthAgent trend = new StatSalesTendencyByMonthAgent();
        trend.setMonthDate(month);
        StatMemberSettlementByMonthAgent members = new StatMemberSettlementByMonthAgent();
        members.setMonthDate(month);
        MemberSettlementStatInfo m = members.doExecute();
        // New prepaid is Gold 550 + Silver 220 = 770, split into 500 + 200 = 700 cash and 50 + 20
        // = 70 present. The times cards add nothing. The practical amount of 1600 is this order's
        // 1440 plus the first order's 160, and the trend books all 1440 as recharge. The only
        // balance left is Silver's 220, because Gold is voided. assertAll reports every group that
        // fails, not just the first.
        assertAll(() -> assertEquals(Arrays.asList(770.0, 700.0, 70.0, 770.0),
                        Arrays.asList(info.getNewPreStoreAmount(), info.getNewCashAmount(), info.getNewPresentAmount(),
                                wallet.doExecute().getMemberNewWalletAmount().get(month)), "新增预存: the 储值卡s' money alone"),
                () -> assertEquals(Arrays.asList(2, 0), Arrays.asList(range(m, RechargeRangeEnum.zeroToFiveHundred),
                        range(m, RechargeRangeEnum.fiveHundredToOneThousand)), "单次充值区间: 500 and 200, not the times card's 600"),
                () -> assertEquals(Arrays.asList(1600.0, 1600.0, 1440.0), Arrays.asList(info.getPracticalAmount(), kinds.getServerAmount()
                        + kinds.getTakeOutProductAmount() + kinds.getDiscountRechargeAmount(), trend.doExecute().getSettlementAmountMap()
                        .get(month).getDiscountRechargeAmount()), "服务/外卖/优惠与充值 add up to 实收, the 充次 and the package counted once"),
                () -> assertEquals(Arrays.asList(220.0, 200.0, 20.0, 220.0), Arrays.asList(info.getPreStoreAmount(), info.getCashAmount(),
                        info.getPresentAmount(), m.getMemberPreStoreByActivityList().stream().mapToDouble(p -> ((Number) p.getValue()).doubleValue()).sum()),
                        "总预存 and 预存款余额分布: the valid 储值卡 alone"));
    }

    /**
     * Returns the count of the first entry for the given recharge bucket. get() throws if the
     * report has no entry for that bucket at all.
     */
    private static int range(MemberSettlementStatInfo m, RechargeRangeEnum r) {
        return m.getMemberRechargeRangeList().stream().filter(x -> x.getRechargeRange() == r).findFirst().get().getCount();
    }

    @Test
    void takeOutSalesAndProfitRankTheGoods() throws Exception {
        StatTakeoutSalesByMonthAgent sales = new StatTakeoutSalesByMonthAgent();
        sales.setMonthDate(month);
        // The top take-out entry is identified by the product name.
        assertEquals("发蜡", sales.doExecute().getTakeOutPracticalTop().get(0).getId());
        StatProfitByMonthAgent profit = new StatProfitByMonthAgent();
        profit.setMonthDate(month);
        // Both profit lists hold a single entry, so the first value is the whole figure: 100 − 20
        // for services, 60 − 20 for goods.
        assertEquals(80.0, ((Number) profit.doExecute().getServerProfitStatList().get(0).getValue()).doubleValue(), 0.001);
        assertEquals(40.0, ((Number) profit.doExecute().getTakeoutProfitStatList().get(0).getValue()).doubleValue(), 0.001);
    }

    @Test
    void customerGrowthCountsTheWalkIn() throws Exception {
        StatCustomerIncreaseByMonthAgent agent = new StatCustomerIncreaseByMonthAgent();
        agent.setMonthDate(month);
        assertEquals(1, agent.doExecute().getNonMemberTime().get(month));
    }

    @Test
    void staffRankingCommissionsAdjustmentAndExport() throws Exception {
        StatEmployeePerformanceByMonthAgent ranking = new StatEmployeePerformanceByMonthAgent();
        ranking.setMonthDate(month);
        assertEquals("小李", ranking.doExecute().getEmployeeSaleAmountTop().get(0).getEmployeeNum());

        GetEmpPerformanceByMonthAndPositionAgent staff = new GetEmpPerformanceByMonthAndPositionAgent();
        staff.setMonthDate(month);
        StatMonthEmployeePerformance li = staff.doExecute().get(0);
        assertEquals(10, li.getServiceProjectScale(), 0.001);
        // The basic 3000 plus the 10 commission.
        assertEquals(3010, li.getTotalSalary(), 0.001);

        GetStatEmployeePerformanceItemAgent items = new GetStatEmployeePerformanceItemAgent();
        items.setParam(month, "007", PositionScaleTypeEnum.server, null, null, "");
        List<StatEmployeePerformanceItem> l = items.doExecute();
        assertEquals(1, l.size());
        // The estimate of 10 is raised to a real pay of 25, so the total becomes 3000 + 25 = 3025.
        l.get(0).setRealPayAmount(25.0);
        BatchUpdateEmpPerformanceItemPayAmountAgent save = new BatchUpdateEmpPerformanceItemPayAmountAgent();
        save.setParam(li, l, 25.0);
        assertEquals(3025, save.doExecute().getTotalSalary(), 0.001);

        File file = File.createTempFile("performance", ".xls");
        // The export is built from a fresh read, so it already carries the saved 25.
        ExportMonthEmployeePerformanceAgent.writeDatasToExcel(file, staff.doExecute());
        try (Workbook book = WorkbookFactory.create(new FileInputStream(file))) {
            // Row 1 is the first data row. Column 1 holds the name and column 2 holds the total
            // written as text with two decimals.
            assertEquals("小李", book.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
            assertEquals("3025.00", book.getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
        }
        file.delete();

        // a salary set after the month's figures exist is the one the report pays
        HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL())
                .batchUpdateEmployeeSalary(Arrays.asList(li.getEmployee()), SalaryTypeEnum.guaranteeMinimum, 5000.0);
        // With a guaranteed minimum of 5000 and only 25 of commission, the report shows 5000.
        assertEquals(5000, staff.doExecute().get(0).getTotalSalary(), 0.001);
    }

    @Test
    void batchChangeOfTheFinalCommissionIsItsManualAdjustment() throws Exception {
        GetEmpPerformanceByMonthAndPositionAgent staff = new GetEmpPerformanceByMonthAndPositionAgent();
        staff.setMonthDate(month);
        StatMonthEmployeePerformance li = staff.doExecute().get(0);
        GetStatEmployeePerformanceItemAgent items = new GetStatEmployeePerformanceItemAgent();
        items.setParam(month, "007", PositionScaleTypeEnum.server, null, null, "");
        EmployeePerformanctItemTableModel table = new EmployeePerformanctItemTableModel();
        // The table is filled from the current items for 007's service work.
        table.setEmpPerformanceItem(items.doExecute());
        BatchSaveEmpPerformanceItemPayAmountAgent save = new BatchSaveEmpPerformanceItemPayAmountAgent();
        // The save agent is handed the row's item before the edit. The test relies on the table's
        // edit showing up in what save sends.
        save.setParam(li, Arrays.asList(table.getData(0).getItem()), month, PositionScaleTypeEnum.server, null, null, "", li);
        // 双击手动调整, 保存: -15 on the estimate of 10 pays 0 and keeps -15
        table.setValueAt("-15", 0, EmployeePerformanctItemTableModel.HAND_UPDATE);
        StatEmployeePerformanceItem saved = save.doExecute().getEmpPerformanceItems().get(0);
        assertEquals(0, saved.getRealPayAmount(), 0.001);
        assertEquals(-15, saved.getCustomerUpdate(), 0.001);

        // 批量修改, 减固定金额 1 from the estimate, as its dialog does it: 9 paid, adjusted by -1
        table.setValueAt("0", 0, EmployeePerformanctItemTableModel.HAND_UPDATE);
        save.doExecute();
        List<StatEmployeePerformanceItem> l = items.doExecute();
        // 10 − 1 = 9 is set locally before the batch agent is given the amount of 1, just as the
        // dialog would do it.
        l.get(0).setRealPayAmount(l.get(0).getRealPayAmount() - 1);
        BatchUpdateEmpPerformanceItemPayAmountAgent batch = new BatchUpdateEmpPerformanceItemPayAmountAgent();
        batch.setParam(li, l, 1);
        batch.doExecute();
        StatEmployeePerformanceItem listed = items.doExecute().get(0);
        assertEquals(9, listed.getRealPayAmount(), 0.001);
        assertEquals(-1, listed.getCustomerUpdate(), 0.001);
        save.doExecute(); // back to the estimate, where the other staff test starts
    }

    /** 批量修改 previews 15 off pays of 10 and 30 as 0 + 15, as it saves them, refuses a lone "-" as a percentage, and a retry deducts once. */
    @Test
    void batchChangeDialogPreviewsWhatItSavesAndRefusesALoneMinus() throws Exception {
        StatEmployeePerformanceItem a = new StatEmployeePerformanceItem();
        a.setRealPayAmount(10.0);
        StatEmployeePerformanceItem b = new StatEmployeePerformanceItem();
        b.setRealPayAmount(30.0);
        // The panel and the frame are made on the event thread. showMe runs in a later event task,
        // and the test waits until the panel is showing.
        BatchUpdateEmpPerformancePayAmountPanel pane = DialogRunner.onEdt(BatchUpdateEmpPerformancePayAmountPanel::new);
        JFrame frame = DialogRunner.onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        SwingUtilities.invokeLater(() -> pane.showMe(frame.getRootPane(), new StatMonthEmployeePerformance(), Arrays.asList(a, b)));
        DialogRunner.waitFor(pane::isShowing);
        // The first visible text field is taken to be the deduction amount.
        JTextField amount = DialogRunner.onEdt(() -> DialogRunner.find(pane, JTextField.class).stream().filter(JTextField::isVisible).findFirst().get());
        List<JLabel> labels = DialogRunner.find(pane, JLabel.class);
        // The total is read from the label that directly follows "减后总额：" in the order the labels
        // are found. Pays 10 and 30 less 15 each give 0 + 15 = 15.00.
        JLabel left = labels.get(labels.indexOf(labels.stream().filter(l -> "减后总额：".equals(l.getText())).findFirst().get()) + 1);
        assertEquals("15.00", DialogRunner.onEdt(() -> {
            amount.setText("15");
            return left.getText();
        }));
        OKCancelPanel ok = DialogRunner.find(pane, OKCancelPanel.class).get(0);
        // With the percentage mode chosen, a lone "-" must be rejected with this message before
        // anything is saved.
        assertEquals("每单减扣应该填写整数或2位小数", DialogRunner.onEdt(() -> {
            DialogRunner.find(pane, JRadioButton.class).stream().filter(r -> "减固定比例".equals(r.getText())).findFirst().get().doClick();
            amount.setText("-");
            ok.getOKButton().doClick();
            return ok.getMsgLabel().getText();
        }));
        // The batch is not stored, so the server refuses the save; pressing OK again takes 15 off 30 once, not twice.
        DialogRunner.onEdt(() -> {
            DialogRunner.find(pane, JRadioButton.class).stream().filter(r -> "减固定金额".equals(r.getText())).findFirst().get().doClick();
            amount.setText("15");
            ok.getOKButton().doClick();
            return null;
        });
        // Waits until the server's refusal has come back: OK is enabled again and the message
        // mentions that the record does not exist.
        DialogRunner.waitFor(() -> ok.getOKButton().isEnabled() && ok.getMsgLabel().getText().contains("不存在"));
        // b already went from 30 to 15 on the first OK. Still being 15 after a second press shows
        // the deduction is not applied twice.
        assertEquals(15.0, DialogRunner.onEdt(() -> {
            ok.getOKButton().doClick();
            return b.getRealPayAmount();
        }), 0.001);
        DialogRunner.onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * 绩效统计: ticking every row is no pay edit; after a pay edit, switching to last month and choosing 保存 saves it and
     * shows last month, which has no items.
     */
    @Test
    void switchingMonthAfterSavingAPayEditShowsTheNewMonth() throws Exception {
        EmployeePerformanceListPanel panel = DialogRunner.onEdt(EmployeePerformanceListPanel::new);
        JFrame frame = DialogRunner.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(panel);
            f.setSize(1200, 800);
            f.setVisible(true);
            // The month is set after the frame is shown, so the table loads inside a visible
            // panel.
            panel.setMonth(month);
            return f;
        });
        JTable table = DialogRunner.find(panel, JTable.class).get(0);
        JButton save = DialogRunner.find(panel, JButton.class).stream().filter(b -> "保存".equals(b.getText())).findFirst().get();
        DialogRunner.waitFor(() -> table.isShowing() && table.getRowCount() > 0);
        // Ticking the checkbox of every row must leave 保存 disabled, because a selection alone is
        // not a pay edit.
        assertFalse(DialogRunner.onEdt(() -> {
            table.changeSelection(0, EmployeePerformanctItemTableModel.HAND_UPDATE, false, false);
            for (int i = 0; i < table.getRowCount(); i++) {
                table.getModel().setValueAt(true, i, EmployeePerformanctItemTableModel.CHECK_BOX);
            }
            return save.isEnabled();
        }));
        DialogRunner.onEdt(() -> {
            // Setting the manual adjustment is the pay edit that makes the month switch ask about
            // saving.
            table.setValueAt("0", 0, EmployeePerformanctItemTableModel.HAND_UPDATE);
            return null;
        });
        Calendar cal = Calendar.getInstance();
        cal.setTime(month);
        cal.add(Calendar.MONTH, -1);
        // The switch goes through a later event task so that the question dialog it raises does
        // not hold this test thread.
        SwingUtilities.invokeLater(() -> panel.setMonth(cal.getTime()));
        DialogRunner.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
        DialogRunner.onEdt(() -> {
            JDialog ask = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).findFirst().get();
            // Choosing 保存 in that dialog saves the edit and then goes on to last month.
            DialogRunner.find(ask, JButton.class).stream().filter(b -> "保存".equals(b.getText())).findFirst().get().doClick();
            return null;
        });
        // Last month has no items, so the panel shows its message panel instead of rows.
        DialogRunner.waitFor(() -> DialogRunner.find(panel, GeneralMessagePanel.class).stream().anyMatch(Component::isShowing));
        DialogRunner.onEdt(() -> {
            frame.dispose();
            return null;
        });
    }
}
