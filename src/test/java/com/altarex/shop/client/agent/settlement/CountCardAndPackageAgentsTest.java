/*
 * Sells count-card top-ups, packages, service and take-out lines, and stored-value card payments
 * through ConsumptionContext and AddSetlementAgent. It then checks the stored cards, package
 * records and employee commission items in the company's ShopStore. Each test opens an order for
 * employee E7 and customer c1 on the shared context, adds its lines, and settles through the
 * settle helper or directly through the settlement agent. Two tests then cancel the paid order
 * with DeletePayedConsumptionAgent. They check that the card's remaining uses, the commission and
 * the package's deal count go back.
 */
package com.altarex.shop.client.agent.settlement;

import static com.altarex.shop.client.agent.StubShopLogin.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.cashier.BatchUpdateEmpPerformanceItemAgent;
import com.altarex.shop.client.agent.cashier.DeletePayedConsumptionAgent;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordDetailAgent;
import com.altarex.shop.client.agent.employee.GetPositionScaleByPageAndPositionIdAgent;
import com.altarex.shop.client.agent.employee.UpdateScaleAgent;
import com.altarex.shop.client.agent.stat.GetStatEmployeePerformanceItemAgent;
import com.altarex.shop.client.model.cashier.EmployeePerformanceDetailTableModel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Count cards topped up (充次) and packages (套餐) sold in an order,
 * settled through the settlement agents, the package commission set on the position's 套餐 tab, and the
 * commission's manual adjustment.
 */
class CountCardAndPackageAgentsTest {

    private static StubShopLogin shop;
    private static ShopStore store;
    private static Employee emp;
    private static Customer wang;
    /**
     * The single instance from getInstance is reused for every order, so each test calls
     * addConsumption before it adds any lines.
     */
    private static final ConsumptionContext context = ConsumptionContext.getInstance();

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        store = ShopStore.of("shop/" + shop.companyId);
        // Seeds position P1, employee E7 working in it, service S1 with cost 10 and price 50, and
        // customer c1. The tests refer to these ids.
        Position p = new Position();
        p.setCode("P1");
        p.setName("发型师");
        store.add(Position.class, "P1", p);
        emp = new Employee();
        emp.setJobNumber("E7");
        emp.setName("小李");
        emp.setPositionId("P1");
        emp.setWorkState(WorkStateEnum.working);
        store.add(Employee.class, "E7", emp);
        ServerInfo wash = new ServerInfo();
        wash.setServerNum("S1");
        wash.setName("洗发");
        wash.setCost(10.0);
        wash.setSellPrice(50.0);
        store.add(ServerInfo.class, "S1", wash);
        wang = new Customer();
        wang.setId("c1");
        wang.setName("王一");
        wang.setMobile("13900000011");
        wang.setMemberLevel(MemberLevelEnum.normal);
        store.add(Customer.class, "c1", wang);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Builds a times-count card for c1 with left uses and a total, priced 300 unless the caller
     * changes it. It is not stored here: callers add it to the store or attach it to a package
     * item.
     */
    private static CustomerDiscountConfig timesCard(String id, int left, int total) {
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId(id);
        card.setCustomerId("c1");
        card.setName("洗发10次卡");
        card.setCouponType(DiscountCouponTypeEnum.timesCountCoupon);
        card.setNumber(left);
        card.setTotalDegree(total);
        card.setSellPrice(300.0);
        card.setIsValid(true);
        card.setCreateTime(new Date());
        return card;
    }

    /**
     * Takes the order that the context has prepared for settlement and sets its status to
     * totalpayamount. It then gives the order one cash payment of the given amount, saves it
     * through AddSetlementAgent and returns the result. Later lookups use the consumption number
     * of that result.
     */
    private static Consumption settle(double cash) throws Exception {
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType pay = new ConsumptionPayType();
        pay.setPayType(PayTypeEnum.cash);
        pay.setPayPrice(cash);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(pay)));
        AddSetlementAgent add = new AddSetlementAgent();
        add.setConsumption(c, null, false, null, null);
        return add.doExecute();
    }

    /**
     * One unit of S1 at the given price, used for the sell, should and practical prices alike. E7
     * is listed as an employee and named as the main employee.
     */
    private static ServerConsumptionRecord wash(double price) {
        ServerConsumptionRecord s = new ServerConsumptionRecord();
        s.setServerNum("S1");
        s.setServerName("洗发");
        s.setSellPrice(price);
        s.setShouldPrice(price);
        s.setPracticalPrice(price);
        s.setNumber(1);
        s.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        s.setMainServiceEmployee("E7");
        return s;
    }

    /**
     * Gathers items from every monthly performance record in the store, keeping only those whose
     * consumption id equals this order number.
     */
    private static List<StatEmployeePerformanceItem> earned(String consumptionNum) {
        List<StatEmployeePerformanceItem> l = new ArrayList<>();
        for (StatMonthEmployeePerformance p : store.list(StatMonthEmployeePerformance.class, null)) {
            l.addAll(p.getEmpPerformanceItems().stream().filter(i -> consumptionNum.equals(i.getConsumptionId())).collect(Collectors.toList()));
        }
        return l;
    }


    /** A 充次 of the card by E7, as the top-up dialog hands it to the order. */
    private static AppendTimesRecord appendTimes(CustomerDiscountConfig card, int times, double price) {
        AppendTimesRecord a = new AppendTimesRecord();
        // Each call gets a fresh random id. The record gets card.clone() rather than the stored
        // card object.
        a.setId(UUID.randomUUID().toString());
        a.setCustomerDiscountID(card.getId());
        a.setCustomerDiscountConfig(card.clone());
        a.setAppendTimes(times);
        a.setPracticalPrice(price);
        a.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        a.setMainServiceEmployee("E7");
        return a;
    }

    @Test
    void countCardToppedUpAtCheckoutGainsTheTimesAndItsTopUpListsThem() throws Exception {
        // A P1 tier with consumption id tier-all: 10% of the price plus a fixed 2, for amounts
        // from 0 to 10000. For the 100 top-up below this gives 100 × 0.1 + 2 = 12.
        PositionScaleConfig tier = new PositionScaleConfig();
        tier.setPositionId("P1");
        tier.setConsumptionId("tier-all");
        tier.setScaleBasic(ScaleBasicEnum.price);
        tier.setScaleMethod(ScaleMethodEnum.proportion);
        tier.setScaleNum(0.1);
        tier.setFixedScaleNum(2.0);
        tier.setMinAmount(0.0);
        tier.setMaxAmount(10000.0);
        store.add(PositionScaleConfig.class, "P1/tier-all", tier);
        CustomerDiscountConfig card = timesCard("card-t", 2, 10);
        store.add(CustomerDiscountConfig.class, "card-t", card);
        // Opens the order for E7 and sets c1 both as the context's customer and on the basic
        // consumption.
        context.addConsumption(emp);
        context.changeCustomer(wang);
        context.getBasicConsumption().setCustomerId("c1");
        // Adds 5 uses for 100, so the card's left uses go from 2 to 7 and its total from 10 to 15.
        context.addAppendTimesRecord(appendTimes(card, 5, 100.0));
        Consumption c = settle(100.0);

        CustomerDiscountConfig stored = store.get(CustomerDiscountConfig.class, "card-t");
        assertEquals(7, stored.getNumber().intValue());
        assertEquals(15, stored.getTotalDegree().intValue());
        // the reprint names the card with its times after the top-up
        assertEquals(7, store.get(Consumption.class, c.getConsumptionNum()).getAppendTimesRecords().get(0).getCustomerDiscountConfig().getNumber().intValue());
        GetAppendTimesRecordsByCustomerDiscountConfigAgent records = new GetAppendTimesRecordsByCustomerDiscountConfigAgent();
        records.setParam("card-t");
        // The card's top-up history has this record first, with a count of 5.
        assertEquals(5, records.doExecute().get(0).getCount().intValue());
        StatEmployeePerformanceItem item = earned(c.getConsumptionNum()).get(0);
        // The first commission item of the order is of the appendTimes type, with the 12 and the
        // fixed 2 worked out above.
        assertEquals(PositionScaleTypeEnum.appendTimes, item.getType());
        assertEquals(12.0, item.getScaleAmount(), 0.001);
        assertEquals(2.0, item.getFixedScaleNum(), 0.001);

        DeletePayedConsumptionAgent cancel = new DeletePayedConsumptionAgent();
        cancel.setArgument(c.getConsumptionNum());
        // Cancelling brings the card back to 2 left uses and leaves no commission item for the
        // order.
        run(cancel);
        assertEquals(2, store.get(CustomerDiscountConfig.class, "card-t").getNumber().intValue());
        assertTrue(earned(c.getConsumptionNum()).isEmpty());
    }

    @Test
    void packageSoldAtCheckoutGivesItsCardsAndEarnsTheRateOfItsTab() throws Exception {
        DiscountGroup group = new DiscountGroup();
        group.setId("G1");
        group.setName("洗护套餐");
        group.setTotalPrice(350.0);
        group.setDealCount(0); // as 新增套餐 stores it
        store.add(DiscountGroup.class, "G1", group);
        // Reads the discountGroup tab for P1, where the only row is G1. UpdateScaleAgent then sets
        // those rows to 10% of the price plus 5.
        GetPositionScaleByPageAndPositionIdAgent tab = new GetPositionScaleByPageAndPositionIdAgent();
        tab.setArguments(1, 20, PositionScaleTypeEnum.discountGroup, "P1", null, null, null);
        List<PositionScaleWrap> rows = run(tab).getPageList();
        assertEquals(Arrays.asList("洗护套餐"), rows.stream().map(PositionScaleWrap::getName).collect(Collectors.toList()));
        UpdateScaleAgent rate = new UpdateScaleAgent();
        rate.setArguments(rows, ScaleBasicEnum.price, ScaleMethodEnum.proportion, 0.1, 5.0);
        run(rate);

        context.addConsumption(emp);
        context.changeCustomer(wang);
        context.getBasicConsumption().setCustomerId("c1");
        // A random record id. The cards that the package creates carry it as their discount group
        // id, which the query below uses to find them.
        String recordId = UUID.randomUUID().toString();
        DiscountGroupRecord record = new DiscountGroupRecord();
        record.setId(recordId);
        record.setCustomerId("c1");
        record.setDiscountGroupId("G1");
        record.setDiscountGroupName("洗护套餐");
        record.setSellPrice(350.0);
        record.setMainServiceEmployee("E7");
        record.setJobNumber("E7;");
        DiscountGroupRecordItem service = new DiscountGroupRecordItem();
        service.setId(UUID.randomUUID().toString());
        service.setGroupType(DiscountGroupTypeEnum.server);
        service.setItemID("S1");
        service.setName("洗发");
        service.setCost(10.0);
        // Two washes inside the package, with 80 as the item total against a list price of 2 × 50.
        service.setCount(2);
        service.setSellPrice(50.0);
        service.setTotalPrice(80.0);
        DiscountGroupRecordItemWrap serviceWrap = new DiscountGroupRecordItemWrap();
        serviceWrap.setRecordItem(service);
        DiscountGroupRecordItem coupon = new DiscountGroupRecordItem();
        coupon.setId(UUID.randomUUID().toString());
        coupon.setGroupType(DiscountGroupTypeEnum.discountCoupon);
        coupon.setName("洗发10次卡");
        coupon.setCount(1);
        coupon.setSellPrice(300.0);
        coupon.setTotalPrice(270.0);
        DiscountGroupRecordItemWrap couponWrap = new DiscountGroupRecordItemWrap();
        couponWrap.setRecordItem(coupon);
        // The coupon item carries a card with 10 of 10 uses left.
        couponWrap.setCustomerDiscountConfig(timesCard(UUID.randomUUID().toString(), 10, 10));
        DiscountGroupRecordWrap wrap = new DiscountGroupRecordWrap();
        wrap.setDiscountGroupRecord(record);
        wrap.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        wrap.setItemWraps(new ArrayList<>(Arrays.asList(serviceWrap, couponWrap)));
        context.addDiscountGroupRecordWrap(wrap);
        Consumption c = settle(350.0);

        List<CustomerDiscountConfig> cards = store.list(CustomerDiscountConfig.class,
                x -> "c1".equals(x.getCustomerId()) && recordId.equals(x.getDiscountGroupId()));
        // Expects two cards for c1 under this record: one with the 10 uses of the coupon item, and
        // one with 2 uses matching the service item's count.
        assertEquals(Arrays.asList(2, 10), cards.stream().map(CustomerDiscountConfig::getNumber).sorted().collect(Collectors.toList()));
        // Exactly one stored package record wrap points at this order number.
        assertEquals(1, store.list(DiscountGroupRecordWrap.class, w -> c.getConsumptionNum().equals(w.getDiscountGroupRecord().getConsumptionNum())).size());
        StatEmployeePerformanceItem item = earned(c.getConsumptionNum()).get(0);
        assertEquals(PositionScaleTypeEnum.discountGroup, item.getType());
        // The commission is 350 × 0.1 + 5 = 40, from the rate set on the tab.
        assertEquals(40.0, item.getScaleAmount(), 0.001);
        assertEquals(1, store.get(DiscountGroup.class, "G1").getDealCount().intValue()); // 套餐管理's 办理次数

        DeletePayedConsumptionAgent cancel = new DeletePayedConsumptionAgent();
        cancel.setArgument(c.getConsumptionNum());
        run(cancel);
        // Cancelling takes the deal count back from 1 to 0.
        assertEquals(0, store.get(DiscountGroup.class, "G1").getDealCount().intValue());
    }

    /** 修改绩效's 概算提成 of a service paid with a times card and of two take-outs at a fixed rate, as its formula line reckons them. */
    @Test
    void aServicePaidWithATimesCardEarnsOnOneUseAndAFixedTakeOutRateOnEachUnit() throws Exception {
        ServerInfo cut = new ServerInfo();
        cut.setServerNum("S2");
        cut.setName("洗剪吹");
        cut.setCost(0.0);
        cut.setSellPrice(80.0);
        store.add(ServerInfo.class, "S2", cut);
        PositionScaleConfig onPrice = new PositionScaleConfig();
        onPrice.setPositionId("P1");
        onPrice.setConsumptionId("S2");
        onPrice.setScaleBasic(ScaleBasicEnum.price);
        onPrice.setScaleMethod(ScaleMethodEnum.proportion);
        onPrice.setScaleNum(0.1);
        onPrice.setFixedScaleNum(5.0);
        // A rate for S2 alone: 10% of the price plus 5.
        store.add(PositionScaleConfig.class, "P1/server/S2", onPrice);
        Inventory wax = new Inventory();
        wax.setInventoryId("I7");
        wax.setProductName("发蜡B");
        wax.setSellPrice(30.0);
        wax.setPurchasePrice(10.0);
        wax.setNewestInventoryNum(5);
        store.add(Inventory.class, "I7", wax);
        PositionScaleConfig fixed = new PositionScaleConfig();
        fixed.setPositionId("P1");
        fixed.setConsumptionId("I7");
        fixed.setScaleBasic(ScaleBasicEnum.price);
        // A fixed 3 for each unit of I7, with no proportion set.
        fixed.setScaleMethod(ScaleMethodEnum.fixation);
        fixed.setFixedScaleNum(3.0);
        store.add(PositionScaleConfig.class, "P1/product/I7", fixed);
        CustomerDiscountConfig card = timesCard("card-3", 3, 3);
        card.setSellPrice(240.0);
        store.add(CustomerDiscountConfig.class, "card-3", card);

        context.addConsumption(emp);
        context.changeCustomer(wang);
        context.getBasicConsumption().setCustomerId("c1");
        ServerConsumptionRecord s = wash(0.0); // the order screen books one use of the card, 240 / 3, as its cash
        s.setServerNum("S2");
        s.setServerName("洗剪吹");
        s.setSellPrice(80.0);
        // The service is tied to card-3 through its coupon id and a clone of the card, with a cash
        // amount of 80.
        s.setDiscountCouponId("card-3");
        s.setCustomerDiscountConfig(card.clone());
        s.setUseCashAmount(80.0);
        context.addServerConsumptionRecord(s);
        TakeOutProductRecord p = new TakeOutProductRecord();
        p.setInventoryId("I7");
        p.setProductName("发蜡B");
        p.setNumber("2");
        p.setSellPrice(30.0);
        p.setShouldPrice(60.0);
        p.setPracticalPrice(60.0);
        p.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        p.setMainServiceEmployee("E7");
        context.addTakeOutProductRecord(p);
        // The cash of 60 matches the two take-outs. The service line's own price is 0.
        Consumption c = settle(60.0);

        GetConsumptionRecordDetailAgent details = new GetConsumptionRecordDetailAgent();
        details.setParam(c.getConsumptionNum(), true);
        // Reads the order detail with its performance list and takes the items of the first
        // employee entry.
        List<StatEmployeePerformanceItem> rows = run(details).getEmployeePerformanceList().get(0).getEmpPerformanceItems();
        assertEquals(Arrays.asList(PositionScaleTypeEnum.server, PositionScaleTypeEnum.product),
                rows.stream().map(StatEmployeePerformanceItem::getType).collect(Collectors.toList()));
        // Service commission 13 = 5 + 80 × 0.1, from the 80 cash amount. Take-out commission 6 = 3
        // × 2 units.
        assertEquals(Arrays.asList(5 + 80 * 0.1, 3.0 * 2), rows.stream().map(StatEmployeePerformanceItem::getScaleAmount).collect(Collectors.toList()));
    }

    @Test
    void manualAdjustmentIsAddedToTheEstimateNeverBelowZeroAndSaved() throws Exception {
        PositionScaleConfig r = new PositionScaleConfig();
        r.setPositionId("P1");
        r.setConsumptionId("S1");
        r.setScaleBasic(ScaleBasicEnum.price);
        r.setScaleMethod(ScaleMethodEnum.fixation);
        r.setFixedScaleNum(20.0);
        // A fixed 20 for S1, so the wash at 50 gets an estimate of 20.
        store.add(PositionScaleConfig.class, "P1/server/S1", r);
        context.addConsumption(emp);
        context.changeCustomer(wang);
        context.getBasicConsumption().setCustomerId("c1");
        context.addServerConsumptionRecord(wash(50.0));
        Consumption c = settle(50.0);

        EmployeePerformanceDetailTableModel table = new EmployeePerformanceDetailTableModel();
        // The table edits a clone of the stored item, with E7 set as the row's employee.
        StatEmployeePerformanceItem item = earned(c.getConsumptionNum()).get(0).clone();
        item.setEmployee(emp);
        table.addData(item);
        // -30 on an estimate of 20 would give -10, so the real pay is held at 0. The -5 below then
        // gives 20 - 5 = 15.
        table.setValueAt("-30", 0, EmployeePerformanceDetailTableModel.HAND_UPDATE);
        assertEquals(0.0, item.getRealPayAmount());
        table.setValueAt("-5", 0, EmployeePerformanceDetailTableModel.HAND_UPDATE);
        assertEquals(15.0, item.getRealPayAmount());
        BatchUpdateEmpPerformanceItemAgent save = new BatchUpdateEmpPerformanceItemAgent();
        save.setConsumptionID(c.getConsumptionNum());
        save.setPerformanceItems(new ArrayList<>(Arrays.asList(item)));
        // The save agent returns the saved item with the adjustment -5 and the real pay 15.
        StatEmployeePerformanceItem saved = run(save).get(0).getEmpPerformanceItems().get(0);
        assertEquals(-5.0, saved.getCustomerUpdate());
        assertEquals(15.0, saved.getRealPayAmount());

        GetStatEmployeePerformanceItemAgent month = new GetStatEmployeePerformanceItemAgent();
        // The month query for E7's service items lists this order with the estimate of 20 and the
        // -5 adjustment kept apart.
        month.setParam(new Date(), "E7", PositionScaleTypeEnum.server, null, null, "");
        StatEmployeePerformanceItem listed = run(month).stream()
                .filter(i -> c.getConsumptionNum().equals(i.getConsumptionId())).findFirst().get();
        assertEquals(20.0, listed.getScaleAmount());
        assertEquals(-5.0, listed.getCustomerUpdate());
    }

    @Test
    void storedValueCardChosenAtCheckoutPaysItsPartAndRefusesMoreThanItHolds() throws Exception {
        // A stored-value card holding 100 in total: 80 in cash balance and 20 in present balance.
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId("card-s");
        card.setCustomerId("c1");
        card.setName("储值卡");
        card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        card.setStoredMoney(100.0);
        card.setCashBalance(80.0);
        card.setPresentBalance(20.0);
        card.setIsValid(true);
        store.add(CustomerDiscountConfig.class, "card-s", card);
        // The first pass asks for 120, more than the card's 100, and expects a refusal with the
        // stored money unchanged. The second pass takes 60.
        for (double fromCard : new double[] { 120.0, 60.0 }) {
            context.addConsumption(emp);
            context.changeCustomer(wang);
            context.getBasicConsumption().setCustomerId("c1");
            context.addServerConsumptionRecord(wash(fromCard));
            Consumption c = context.getConsumptionBySettlement();
            c.setStatus(ConsumptionStatusEnum.totalpayamount);
            ConsumptionPayType pay = new ConsumptionPayType();
            pay.setPayType(PayTypeEnum.wallet);
            pay.setPayPrice(fromCard);
            c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(pay)));
            StoredValueCardPayWrap paid = new StoredValueCardPayWrap();
            paid.setCustomerDiscountID("card-s");
            // Splits each amount into cash and present parts: 60 becomes 50 from cash and 10 from
            // present.
            paid.setUseCashAmount(fromCard - 10);
            paid.setUsePresentAmount(10.0);
            AddSetlementAgent add = new AddSetlementAgent();
            // The card payment is passed as a map keyed by card id, in the last argument.
            add.setConsumption(c, null, false, null, Collections.singletonMap("card-s", paid));
            if (fromCard > 100) {
                assertThrows(HttpRPCException.class, add::doExecute);
                assertEquals(100.0, store.get(CustomerDiscountConfig.class, "card-s").getStoredMoney());
            } else {
                add.doExecute();
            }
        }
        CustomerDiscountConfig left = store.get(CustomerDiscountConfig.class, "card-s");
        // After the 60 payment: 100 − 60 = 40 stored, 80 − 50 = 30 cash and 20 − 10 = 10 present.
        // The customer's prestore also reads 40.
        assertEquals(40.0, left.getStoredMoney(), 0.001);
        assertEquals(30.0, left.getCashBalance(), 0.001);
        assertEquals(10.0, left.getPresentBalance(), 0.001);
        assertEquals(40.0, store.get(Customer.class, "c1").getPrestore(), 0.001);
    }
}
