/*
 * Drives the shop client's order-to-checkout flow. Each test builds an order in the shared
 * ConsumptionContext singleton through newOrder, sell and the context's add methods, then turns it
 * into a Consumption with getConsumptionBySettlement. It sends that order to the server through
 * AddSetlementAgent, mostly by way of the settle helpers, or through the status, update and cancel
 * agents. Outcomes are checked by reading the ShopStore of the shop's company directly, or through
 * the read agents and table models the screens use. The static fields hold the login, the store,
 * employee E7 and the context for the whole class, so the rates, customers, cards and stock one
 * test writes stay in place for the rest. Each test therefore uses its own ids and store keys.
 */
package com.altarex.shop.client.agent.settlement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SubOrder;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.appointment.AddOrUpdateAppointmentAgent;
import com.altarex.shop.client.agent.cashier.DeletePayedConsumptionAgent;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordDetailAgent;
import com.altarex.shop.client.agent.cashier.UpdatePrintFlagAgent;
import com.altarex.shop.client.agent.customer.AddConsignInfoAgent;
import com.altarex.shop.client.agent.customer.AddCustomerDiscountConfigAgent;
import com.altarex.shop.client.agent.customer.GetAccountsRecordByCusIdAndPageAgent;
import com.altarex.shop.client.agent.customer.GetConsumptionsByCustomerAndServerAndStatusAgent;
import com.altarex.shop.client.agent.customer.GetDiscountRecordByConsumptionRecordAgent;
import com.altarex.shop.client.agent.customer.GetProductUseRecordByCusIdAgent;
import com.altarex.shop.client.agent.customer.GetWalletConsumptionRecordByCusIdAndPageAgent;
import com.altarex.shop.client.agent.service.GetDisoucntCouponByIdAgent;
import com.altarex.shop.client.model.cashier.ConsumptionRecordTableModel;
import com.altarex.shop.client.model.customer.AccountsRecordModel;
import com.altarex.shop.client.model.customer.DiscountRecordConsumptionModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.settlement.NewSupplementPanel;
import com.altarex.shop.client.ui.settlement.SettlementPanel;
import com.altarex.shop.client.ui.settlement.StoredValueCardPayPanel;
import com.altarex.shop.client.ui.settlement.SupplementItemComp;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Service orders built in the order screen's ConsumptionContext, saved, started and settled
 * through the settlement agents against the stand-in shop server.
 */
class SettlementAgentsTest {

    /**
     * The login every agent here runs under; its companyId names the store path and is what the
     * checkout notice test matches queued messages against.
     */
    private static StubShopLogin shop;
    /**
     * Shop data opened in start under "shop/" plus the company id; tests seed records into it by
     * key and read the server's results back from it.
     */
    private static ShopStore store;
    /**
     * The single employee of the class: working, in position P1 and carried on every service, sale
     * and top-up that names a technician, so each commission rule made by rate applies to him.
     */
    private static Employee emp;
    /**
     * Customer c1, reused as the customer of several orders; c2 is looked up from the store where
     * it is needed.
     */
    private static Customer zhang;
    /**
     * One context for all tests; tests that build an order start it with newOrder or from an
     * appointment rather than reading what the context already holds.
     */
    private static final ConsumptionContext context = ConsumptionContext.getInstance();

    /**
     * Seeds what the tests have in common: E7, the service S1 with a list price of 200, and
     * customers c1 and c2. The login is made first because the store path needs its company id.
     */
    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        store = ShopStore.of("shop/" + shop.companyId);
        emp = new Employee();
        emp.setJobNumber("E7");
        emp.setName("小李");
        emp.setPositionId("P1");
        emp.setWorkState(WorkStateEnum.working);
        store.add(Employee.class, "E7", emp);
        ServerInfo color = new ServerInfo();
        color.setServerNum("S1");
        color.setName("染发");
        // 200 is the list price that newOrder copies into each service line's sell price, whatever
        // the line is charged.
        color.setSellPrice(200.0);
        store.add(ServerInfo.class, "S1", color);
        zhang = customer("c1", "张三", "13900000001");
        // c1 and c2 share the mobile prefix 1390000000, which the customer search test searches
        // by.
        customer("c2", "张四", "13900000002");
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Makes a customer at the normal member level and stores it under its id; the mobile is what
     * the search, the consumption record page and the checkout notice go by.
     */
    private static Customer customer(String id, String name, String mobile) {
        Customer c = new Customer();
        c.setId(id);
        c.setName(name);
        c.setMobile(mobile);
        c.setMemberLevel(MemberLevelEnum.normal);
        store.add(Customer.class, id, c);
        return c;
    }

    /**
     * Stores a commission rule for position P1 under "P1/<kind>/<consumptionId>", so rate(server,
     * "S1", ...) lands at "P1/server/S1"; that key is how a test reaches a rule later to change
     * it. The tests expect the fixed part plus the proportion of the basis, e.g. 2 + 0.1 × 180 =
     * 20 for a service at 180, and min and max to bound the amounts a rule takes.
     */
    private static void rate(PositionScaleTypeEnum kind, String consumptionId, ScaleMethodEnum method, Double scaleNum, double fixed, Double min, Double max) {
        PositionScaleConfig r = new PositionScaleConfig();
        r.setPositionId("P1");
        r.setConsumptionId(consumptionId);
        // Every rule made here is based on price; the product test switches its own rule to profit
        // afterwards.
        r.setScaleBasic(ScaleBasicEnum.price);
        r.setScaleMethod(method);
        r.setScaleNum(scaleNum);
        r.setFixedScaleNum(fixed);
        r.setMinAmount(min);
        r.setMaxAmount(max);
        store.add(PositionScaleConfig.class, "P1/" + kind.name() + "/" + consumptionId, r);
    }

    /** A 储值卡 of 500 + 50 of the coupon, with the new id the order screen gives a card it sells. */
    private static CustomerDiscountConfig gold(String couponId) {
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        // A fresh random id on every call lets several tests store a gold card of their own
        // without one overwriting another.
        card.setId(UUID.randomUUID().toString());
        card.setName("Gold500");
        card.setDiscountCouponId(couponId);
        card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        // Stored money is the cash and present balances together, 500 + 50.
        card.setStoredMoney(550.0);
        card.setCashBalance(500.0);
        card.setPresentBalance(50.0);
        card.setIsValid(true);
        return card;
    }

    /** A 计次券 T5 of five uses sold at 300, with the new id the order screen gives a card it sells. */
    private static CustomerDiscountConfig t5() {
        CustomerDiscountConfig t5 = new CustomerDiscountConfig();
        t5.setId(UUID.randomUUID().toString());
        t5.setName("T5");
        t5.setCouponType(DiscountCouponTypeEnum.timesCountCoupon);
        // Sold at 300 for 5 uses, each use is worth 300 / 5 = 60, the amount the tests put in
        // useCashAmount on a T5 line charged at 0.
        t5.setSellPrice(300.0);
        t5.setNumber(5);
        t5.setTotalDegree(5);
        t5.setIsValid(true);
        return t5;
    }

    /** Sells the card in the order (开卡) for the amount and gift, as the 追加优惠 dialog hands it on. */
    private static CustomerDiscountConfig sell(CustomerDiscountConfig card, double amount, double present) {
        WalletConsumptionRecord open = new WalletConsumptionRecord();
        // createCord marks the record as the opening of the card; amount is what the order charges
        // for it, and the present amount is the gift put on top.
        open.setType(WalletConsumptionEnum.createCord);
        open.setAmount(amount);
        open.setPresentAmount(present);
        open.setCustomerDiscountConfig(card);
        // The context keeps this in its list of newly sold cards, read back through
        // getNewDiscountRecordList, and counts the amount in the order, e.g. 80 for a service plus
        // 500 for the card gives 580.
        context.addNewDiscountWalletConsumptionRecord(open);
        return card;
    }

    /** A new order in the context, for the customer, with one 染发 service by E7. */
    private static void newOrder(Customer customer, Double price) {
        // Begins the next order in the context, with E7 as its employee.
        context.addConsumption(emp);
        // A null customer leaves the order without one, as in the rotation test and the order
        // begun after an edited one.
        if (customer != null) {
            context.changeCustomer(customer);
            // The customer id is also written onto the basic consumption directly, besides what
            // changeCustomer sets.
            context.getBasicConsumption().setCustomerId(customer.getId());
        }
        // A null price adds no service, for orders that only sell cards, sell goods or use
        // consigned goods.
        if (price != null) {
            ServerConsumptionRecord s = new ServerConsumptionRecord();
            s.setServerNum("S1");
            s.setServerName("染发");
            // The sell price stays at the list price 200 while the should and practical prices
            // take the given price, so 160 models 染发 at 8折; the order total follows the practical
            // price, as 180 + 500 = 680 in the checkout test shows.
            s.setSellPrice(200.0);
            s.setShouldPrice(price);
            s.setPracticalPrice(price);
            s.setNumber(1);
            // E7 goes both into the employee list and in as main technician; the saved order's
            // getMainServiceEmployeeList gives back ["E7"].
            s.setEmployees(new ArrayList<>(Arrays.asList(emp)));
            s.setMainServiceEmployee("E7");
            context.addServerConsumptionRecord(s);
        }
    }

    /** An appointment of today for 染发 by E7, as 新增预约 makes it: the technician on the service alone. */
    private static AppointmentInfo appointment(String customerId) {
        AppointmentInfo a = new AppointmentInfo();
        a.setCustomerId(customerId);
        // Start and end are both now, so the appointment falls on today.
        a.setEstimateStartTime(new Date());
        a.setEstimateEndTime(new Date());
        AppointmentServerInfo dye = new AppointmentServerInfo();
        dye.setServerNum("S1");
        // The service's ServerInfo is the S1 that start put in the store.
        dye.setServerInfo(store.get(ServerInfo.class, "S1"));
        dye.setJobNumber("E7");
        dye.setEmployee(emp);
        a.setAppointmentServerInfoList(new ArrayList<>(Arrays.asList(dye)));
        return a;
    }

    /**
     * Pays in cash and sends no checkout notice.
     */
    private static Consumption settle(Consumption c, double cash) throws Exception {
        return settle(c, cash, false);
    }

    private static Consumption settle(Consumption c, double cash, boolean sendMsg) throws Exception {
        return settle(c, PayTypeEnum.cash, cash, sendMsg);
    }

    /**
     * Marks the order fully paid (totalpayamount), replaces its payments with one of the given
     * type and amount, and saves it with AddSetlementAgent, whose fourth and fifth arguments, the
     * rotation map and the per-card payments, stay null here. The status and payment are written
     * onto c itself, so tests that expect a refusal pass c.clone() and settle the untouched c
     * afterwards.
     */
    private static Consumption settle(Consumption c, PayTypeEnum payType, double price, boolean sendMsg) throws Exception {
        c.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType pay = new ConsumptionPayType();
        pay.setPayType(payType);
        pay.setPayPrice(price);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(pay)));
        AddSetlementAgent add = new AddSetlementAgent();
        add.setConsumption(c, null, sendMsg, null, null);
        // Returns what doExecute gives back, the saved order, whose consumption number the tests
        // use to look up what it produced.
        return add.doExecute();
    }

    /**
     * Gathers the commission items of one order from the monthly performance records in the store,
     * matching each item's consumption id against the order's number; an order that earned nothing
     * gives an empty list.
     */
    private static List<StatEmployeePerformanceItem> earned(String consumptionNum) {
        List<StatEmployeePerformanceItem> l = new ArrayList<>();
        for (StatMonthEmployeePerformance p : store.list(StatMonthEmployeePerformance.class, null)) {
            // Items of several months are merged in the order the store lists them.
            l.addAll(p.getEmpPerformanceItems().stream().filter(i -> consumptionNum.equals(i.getConsumptionId())).collect(Collectors.toList()));
        }
        return l;
    }

    /**
     * Saves a waiting order (temporaryStorage) for a walk-in whose id the store does not hold, and
     * checks that its total, 预计用时, main technician and customer name come back from
     * GetSettlementAgent. It then starts the service with ChangeSettlementStatusAgent.
     */
    @Test
    void waitingOrderIsSavedWithItsTimesShownOnTheBoardAndStarted() throws Exception {
        Customer walkIn = new Customer();
        walkIn.setId(UUID.randomUUID().toString()); // a walk-in the order screen makes itself
        walkIn.setName("王五");
        newOrder(walkIn, 200.0);
        // The expect time is set on the context before getConsumptionBySettlement builds the
        // Consumption, and the assertion on the saved order shows that it goes out with it.
        context.setExpectTime(SelectionTimeTypeEnum.ONE_HOUR);
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.temporaryStorage);
        c.setStartTime(new Date(System.currentTimeMillis() - 3600000)); // the dialog was opened an hour ago
        AddSetlementAgent add = new AddSetlementAgent();
        add.setConsumption(c, null, false, null, null);
        // The return value is not used; the test reloads the order by its number instead.
        add.doExecute();

        GetSettlementAgent get = new GetSettlementAgent();
        get.setArguments(c.getConsumptionNum());
        Consumption saved = get.doExecute();
        assertEquals(200.0, saved.getAmountPrice());
        assertEquals(SelectionTimeTypeEnum.ONE_HOUR, saved.getExpectTime());
        // E7 was set only on the service line, yet the saved order lists him as main technician.
        assertEquals(Arrays.asList("E7"), saved.getMainServiceEmployeeList());
        assertEquals("王五", saved.getCustomer().getName());

        ChangeSettlementStatusAgent startService = new ChangeSettlementStatusAgent();
        startService.setArguments(saved, ConsumptionStatusEnum.processing);
        // Taken just before the call: the start time written an hour back must be replaced by one
        // no earlier than this moment.
        Date started = new Date();
        Consumption serving = startService.doExecute();
        assertEquals(ConsumptionStatusEnum.processing, serving.getStatus());
        assertTrue(!serving.getStartTime().before(started), "a waiting order starts now");
        // The store holds the new status too, not just the returned copy.
        assertEquals(ConsumptionStatusEnum.processing, store.get(Consumption.class, c.getConsumptionNum()).getStatus());
    }

    /**
     * The customer search takes a key and three flags. With all flags set, the mobile prefix
     * shared by c1 and c2 finds both. c1's full name finds only c1 with just the third flag set,
     * and finds nobody with just the first. The referrer search then finds c2 by the whole of its
     * mobile.
     */
    @Test
    void customerAndReferrerAreFoundByPartOfTheirMobileOrName() throws Exception {
        FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent search = new FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent();
        search.setParam("1390000000", true, true, true);
        assertEquals(2, search.doExecute().size());
        search.setParam("张三", false, false, true);
        assertEquals(Arrays.asList("c1"), search.doExecute().stream().map(Customer::getId).collect(Collectors.toList()));
        search.setParam("张三", true, false, false);
        assertTrue(search.doExecute().isEmpty());

        FetchCustomerBasicInfosByMobileOrMemberCardAgent referrer = new FetchCustomerBasicInfosByMobileOrMemberCardAgent();
        referrer.setKey("13900000002");
        assertEquals("张四", referrer.doExecute().get(0).getName());
    }

    /**
     * Books a scheduled appointment for c2 and opens a waiting order from it with
     * AddSettlementByAppointmentInfo. It checks that the appointment is marked done and that E7,
     * named only on the appointment's service, becomes the order's main technician.
     */
    @Test
    void orderOpenedFromTodaysAppointmentClosesTheAppointment() throws Exception {
        AppointmentInfo a = appointment("c2");
        a.setCustomerName("张四");
        a.setStatus(AppointmentStatusEnum.schedule);
        AddOrUpdateAppointmentAgent book = new AddOrUpdateAppointmentAgent();
        book.setArguments(a, null, false);
        // The booking agent runs through StubShopLogin.run, and its result, carrying the id the
        // server gave it, is what the order is opened from.
        AppointmentInfo booked = StubShopLogin.run(book);
        AddSettlementByAppointmentInfo open = new AddSettlementByAppointmentInfo(); // the board's 等待服务
        open.setArguments(booked, ConsumptionStatusEnum.temporaryStorage);
        Consumption c = open.doExecute();
        assertEquals(Arrays.asList("E7"), c.getMainServiceEmployeeList(), "小李's board lists it");
        // Read from the store by the booked id, so it checks what the server saved.
        assertEquals(AppointmentStatusEnum.done, store.get(AppointmentInfo.class, booked.getId()).getStatus());

        GetSettlementAgent get = new GetSettlementAgent(); // 修改服务单
        get.setArguments(c.getConsumptionNum());
        // Loading the saved order into the context, as editing it does, must bring back its
        // customer, an end time, the service at S1's price of 200 and a total of 200.
        context.updateConsumption(get.doExecute());
        assertEquals("c2", context.getCustomer().getId());
        assertNotNull(context.getBasicConsumption().getEndTime(), "its 预计用时 is shown");
        assertEquals(200.0, context.getServerRecordList().get(0).getPracticalPrice());
        assertEquals(200.0, context.getConsumptionBySettlement().getAmountPrice());
    }

    /** 今日预约: the order the cashier takes over from the customer's appointment of the day is settled for him. */
    @Test
    void anOrderTakenOverFromTheCustomersAppointmentIsSettledForHim() throws Exception {
        // The customer object is set on the appointment, and addConsumptionByAppointment is
        // expected to carry it onto the order the context builds.
        AppointmentInfo a = appointment("c1");
        a.setCustomer(zhang); // as the customer pane sets it when the appointment is picked
        context.addConsumptionByAppointment(a);
        assertEquals("c1", context.getConsumptionBySettlement().getCustomer().getId());
    }

    /** 修改服务单: a saved order loaded for editing goes out again with its 预计用时, and keeps its services when the next order begins. */
    @Test
    void anOrderLoadedForEditingKeepsItsExpectTimeAndItsServicesWhenTheNextOrderBegins() throws Exception {
        // Saves a waiting order with an expect time of one hour, loads it back into the context
        // and checks that the time survives the reload.
        newOrder(zhang, 200.0);
        context.setExpectTime(SelectionTimeTypeEnum.ONE_HOUR);
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.temporaryStorage);
        AddSetlementAgent add = new AddSetlementAgent();
        add.setConsumption(c, null, false, null, null);
        add.doExecute();

        GetSettlementAgent get = new GetSettlementAgent();
        get.setArguments(c.getConsumptionNum());
        Consumption loaded = get.doExecute();
        context.updateConsumption(loaded);
        assertEquals(SelectionTimeTypeEnum.ONE_HOUR, context.getConsumptionBySettlement().getExpectTime());
        // Starting the next order with no customer and no service must leave the loaded
        // Consumption's own list of one service record as it was.
        newOrder(null, null);
        assertEquals(1, loaded.getServerConsumptionRecords().size());
    }

    /** 熟悉技师: technician 1 is not found on a service that technician 11 does. */
    @Test
    void theFamiliarTechnicianIsFoundOnlyUnderHisOwnJobNumber() throws Exception {
        // The job numbers on a service line are kept as text, each followed by ";", here "11;".
        // The check must match whole numbers: "1" is a prefix of "11" yet is not found, while "11"
        // is.
        newOrder(zhang, 200.0);
        context.getServerRecordList().get(0).setJobNumber("11;");
        context.setNewOriginalFamiliarEmployee(emp);
        assertTrue(!context.isFamiliarExitInServiceEmps("1"));
        assertTrue(context.isFamiliarExitInServiceEmps("11"));
    }

    /**
     * Sells a gold card (coupon GOLD, 500 paid, 50 gift) to c3 in an order with a service at 180,
     * so the order totals 180 + 500 = 680. A cash payment of 600 is refused with an
     * HttpRPCException and leaves no card for c3. Paying 680 stores the card with 550, gives c3 a
     * prestore of 550 and raises c3 from preparation to normal. It also pays E7 two commissions: 2
     * + 0.1 × 180 = 20 on the service and a fixed 30 on opening the card.
     */
    @Test
    void checkoutSellsACardPaysTheServiceCommissionAndRefusesAWrongPayment() throws Exception {
        rate(PositionScaleTypeEnum.server, "S1", ScaleMethodEnum.proportion, 0.1, 2, null, null);
        // The card rule is keyed by the coupon id GOLD, which the card's discountCouponId names.
        rate(PositionScaleTypeEnum.openActivateCard, "GOLD", ScaleMethodEnum.fixation, null, 30, null, null);
        Customer li = customer("c3", "李五", "13900000003");
        li.setMemberLevel(MemberLevelEnum.preparation);
        newOrder(li, 180.0);
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId("new-card");
        card.setName("金卡");
        card.setDiscountCouponId("GOLD");
        card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        card.setSellPrice(500.0);
        card.setStoredMoney(550.0);
        card.setCashBalance(500.0);
        card.setPresentBalance(50.0);
        card.setIsValid(true);
        WalletConsumptionRecord open = new WalletConsumptionRecord();
        open.setType(WalletConsumptionEnum.createCord);
        open.setAmount(500.0);
        open.setPresentAmount(50.0);
        open.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        open.setMainServiceEmployee("E7");
        open.setCustomerDiscountConfig(card);
        context.addNewDiscountWalletConsumptionRecord(open);
        Consumption c = context.getConsumptionBySettlement();
        assertEquals(680.0, c.getAmountPrice());

        assertThrows(HttpRPCException.class, () -> settle(c.clone(), 600.0));
        // After the refusal the store holds no card of c3, so nothing of the order was kept.
        assertTrue(store.list(CustomerDiscountConfig.class, x -> "c3".equals(x.getCustomerId())).isEmpty());

        settle(c, 680.0);
        // The card sold is found by c3's id once the order is settled; its stored money is the 500
        // paid plus the 50 gift.
        CustomerDiscountConfig sold = store.list(CustomerDiscountConfig.class, x -> "c3".equals(x.getCustomerId())).get(0);
        assertEquals(550.0, sold.getStoredMoney());
        assertEquals(550.0, store.get(Customer.class, "c3").getPrestore());
        assertEquals(MemberLevelEnum.normal, store.get(Customer.class, "c3").getMemberLevel());
        List<StatEmployeePerformanceItem> items = earned(c.getConsumptionNum());
        assertEquals(2, items.size());
        assertEquals(20.0, items.stream().filter(i -> i.getType() == PositionScaleTypeEnum.server).findFirst().get().getScaleAmount(), 0.001);
        assertEquals(30.0, items.stream().filter(i -> i.getType() == PositionScaleTypeEnum.openActivateCard).findFirst().get().getScaleAmount(), 0.001);
    }

    /**
     * Charges two orders of 80 each to card-w, which holds 100. The first, paid as wallet, leaves
     * 100 − 80 = 20 on the card. The second is refused because 80 exceeds the 20 left, and the
     * card stays at 20, which is then also c2's prestore.
     */
    @Test
    void serviceChargedToAStoredValueCardIsPaidFromItsBalanceUntilItRunsOut() throws Exception {
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId("card-w");
        card.setCustomerId("c2");
        card.setName("银卡");
        card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        card.setStoredMoney(100.0);
        card.setCashBalance(100.0);
        card.setPresentBalance(0.0);
        card.setIsValid(true);
        store.add(CustomerDiscountConfig.class, "card-w", card);
        for (int i = 0; i < 2; i++) {
            newOrder(store.get(Customer.class, "c2"), 80.0);
            ServerConsumptionRecord s = context.getServerRecordList().get(0);
            s.setDiscountCouponId("card-w");
            // Each line gets its own clone of the card, so only the store's card-w shows what
            // settled orders took.
            s.setCustomerDiscountConfig(card.clone());
            s.setUseCashAmount(80.0);
            s.setUsePresentAmount(0.0);
            // With the whole 80 on the card, the card share is 80 and nothing is left for other
            // payment types.
            assertEquals(80.0, SettlementUtil.calculateUseDiscountStoredPrice());
            assertEquals(0.0, SettlementUtil.calculateOtherPrice());
            Consumption c = context.getConsumptionBySettlement();
            if (i == 0) {
                settle(c, PayTypeEnum.wallet, 80.0, false);
            } else {
                assertThrows(HttpRPCException.class, () -> settle(c, PayTypeEnum.wallet, 80.0, false));
            }
            // Checked after both rounds: 20 after the first, and still 20 after the refusal.
            assertEquals(20.0, store.get(CustomerDiscountConfig.class, "card-w").getStoredMoney(), 0.001);
        }
        assertEquals(20.0, store.get(Customer.class, "c2").getPrestore(), 0.001);
    }

    /** 结算: a refused payment unlocks the window again, but a stored value card left unticked still takes no amount. */
    @Test
    void aStoredValueCardLeftUntickedTakesNoAmountOnceTheCheckoutIsUnlockedAgain() throws Exception {
        // Opens the stored-value card pay panel on the event thread. It disables the panel as
        // pressing 结算 does, enables it again as a refused payment does, then reads whether its
        // text fields may be edited. The expected [false, false] means the panel has two text
        // fields and neither comes back editable.
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId("card-u");
        card.setName("银卡");
        card.setCashBalance(100.0);
        card.setPresentBalance(0.0);
        StoredValueCardPayPanel pay = DialogRunner.onEdt(StoredValueCardPayPanel::new);
        List<Boolean> editable = DialogRunner.onEdt(() -> {
            // The card and four zero amounts are handed in without ticking the card for payment.
            pay.setCustomerDiscountConfig(card, 0, 0, 0, 0);
            pay.setPaneEnabled(false); // 结算 pressed
            pay.setPaneEnabled(true); // the payment was refused
            return DialogRunner.find(pay, JTextField.class).stream().map(JTextField::isEnabled).collect(Collectors.toList());
        });
        assertEquals(Arrays.asList(false, false), editable);
    }

    /**
     * Sets two supplement tiers for P1: a fixed 10 for amounts 0–499, and 5% plus 0 for 500–5000.
     * A top-up of 1000 with a gift of 100 on card-z, paid 1000 in cash, should leave 100 + 1000 +
     * 100 = 1200 on the card. It should earn 0.05 × 1000 = 50, from the upper tier only.
     */
    @Test
    void rechargeAddsToTheCardAndEarnsTheCommissionOfItsTier() throws Exception {
        rate(PositionScaleTypeEnum.supplement, "tier-low", ScaleMethodEnum.fixation, null, 10, 0.0, 499.0);
        rate(PositionScaleTypeEnum.supplement, "tier-high", ScaleMethodEnum.proportion, 0.05, 0, 500.0, 5000.0);
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setId("card-z");
        card.setCustomerId("c1");
        card.setName("金卡");
        card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        card.setStoredMoney(100.0);
        card.setCashBalance(100.0);
        card.setPresentBalance(0.0);
        store.add(CustomerDiscountConfig.class, "card-z", card);
        newOrder(zhang, null);
        WalletConsumptionRecord recharge = new WalletConsumptionRecord();
        recharge.setType(WalletConsumptionEnum.supplement);
        recharge.setCustomerDiscountConfigId("card-z");
        recharge.setCustomerDiscountConfig(card.clone());
        recharge.setAmount(1000.0);
        recharge.setPresentAmount(100.0);
        recharge.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        recharge.setMainServiceEmployee("E7");
        context.addSupplementWalletConsumptionRecord(recharge);
        // Only the 1000 is paid; the gift goes onto the card without charge.
        Consumption c = settle(context.getConsumptionBySettlement(), 1000.0);

        assertEquals(1200.0, store.get(CustomerDiscountConfig.class, "card-z").getStoredMoney());
        assertEquals(50.0, earned(c.getConsumptionNum()).get(0).getScaleAmount(), 0.001);
        GetSupplementRecordsByCustomerDiscountConfigAgent records = new GetSupplementRecordsByCustomerDiscountConfigAgent();
        records.setParam("card-z");
        // The card's supplement record gives the gift back as its give-away amount.
        assertEquals(100.0, records.doExecute().get(0).getGiveAwayAmount());
    }

    /**
     * Sells two of I1 (stock 5, cost 30) and uses consigned goods of c1 (residue 3) in one order,
     * with a product commission of 3 plus 10% of profit.
     */
    @Test
    void takeOutAndConsignedGoodsComeOffStockAndTheCustomersResidue() throws Exception {
        Inventory shampoo = new Inventory();
        shampoo.setInventoryId("I1");
        shampoo.setProductName("洗发水");
        shampoo.setSellPrice(60.0);
        shampoo.setPurchasePrice(30.0);
        shampoo.setNewestInventoryNum(5);
        store.add(Inventory.class, "I1", shampoo);
        ConsignProduct kept = new ConsignProduct();
        kept.setCustomerId("c1");
        kept.setProductId("P9");
        kept.setProductName("护发素");
        kept.setResidue(3.0);
        store.add(ConsignProduct.class, "c1/P9", kept);
        rate(PositionScaleTypeEnum.product, "I1", ScaleMethodEnum.proportion, 0.1, 3, null, null);
        // Reaches the rule through the key that rate wrote and switches its basis from price to
        // profit.
        store.get(PositionScaleConfig.class, "P1/product/I1").setScaleBasic(ScaleBasicEnum.profit);

        newOrder(zhang, null);
        TakeOutProductRecord p = new TakeOutProductRecord();
        p.setInventoryId("I1");
        p.setProductName("洗发水");
        p.setNumber("2");
        p.setSellPrice(60.0);
        p.setShouldPrice(120.0);
        p.setPracticalPrice(120.0);
        p.setEmployees(new ArrayList<>(Arrays.asList(emp)));
        p.setMainServiceEmployee("E7");
        context.addTakeOutProductRecord(p);
        ConsignProductConsumeRecord use = new ConsignProductConsumeRecord();
        use.setConsignProduct(kept);
        use.setQuantity(4.0);
        context.addConsignProductConsumeRecord(use);
        Consumption c = context.getConsumptionBySettlement();
        // Using 4 of a residue of 3 is refused, and the stock of I1 stays at 5.
        assertThrows(HttpRPCException.class, () -> settle(c.clone(), 120.0));
        assertEquals(5, store.get(Inventory.class, "I1").getNewestInventoryNum().intValue());

        // The same record, cut to 1, goes out with the retry of c.
        use.setQuantity(1.0);
        settle(c, 120.0);
        // Stock is 5 − 2 = 3, two are counted as taken out, and the residue is 3 − 1 = 2.
        assertEquals(3, store.get(Inventory.class, "I1").getNewestInventoryNum().intValue());
        assertEquals(2, store.get(Inventory.class, "I1").getTakeOutNum().intValue()); // the stock-take counts it as sold
        assertEquals(2.0, store.get(ConsignProduct.class, "c1/P9").getResidue());
        StatEmployeePerformanceItem earned = earned(c.getConsumptionNum()).get(0);
        assertEquals(30.0, earned.getCost()); // of one, as the commission details show it
        // 3 + 0.1 × (120 − 2 × 30) = 3 + 6 = 9.
        assertEquals(3 + 0.1 * (120 - 2 * 30), earned.getScaleAmount(), 0.001);
        newOrder(zhang, null); // sold below its cost: the profit counts as 0, as the commission details show it
        // The same two units at 40 against a cost of 2 × 30 = 60: a profit of −20 counts as 0,
        // leaving the fixed 3.
        p.setPracticalPrice(40.0);
        context.addTakeOutProductRecord(p);
        Consumption below = context.getConsumptionBySettlement();
        settle(below, 40.0);
        assertEquals(3.0, earned(below.getConsumptionNum()).get(0).getScaleAmount(), 0.001);

        // Wraps doExecute in a method of an anonymous subclass, the pattern this class uses for
        // several agents below.
        var print = new UpdatePrintFlagAgent() {
            String run() throws Exception {
                return doExecute();
            }
        };
        print.setArguments(c.getConsumptionNum(), true);
        print.run();
        // Setting the flag true is stored on the order as its print-ticket mark.
        assertEquals(Boolean.TRUE, store.get(Consumption.class, c.getConsumptionNum()).getPrintTicket());
    }

    /** By 轮牌: the one an order takes goes to the end of the queue and waits anew; those who move up keep their wait. */
    @Test
    void aRotationRestartsTheWaitOfTheOneTakenOnly() throws Exception {
        // Three employees queue in category "hair" at sort orders 0, 1 and 2 (E1, E2, E3), all
        // last moved at time 0. The order hands over the queue as it stands after E1 is taken: E2,
        // E3, E1. Only E1's last move time must change.
        Date before = new Date(0);
        for (String id : new String[] { "E1", "E2", "E3" }) {
            OrderBrandEmployee o = new OrderBrandEmployee();
            o.setId("q" + id);
            o.setOrderBrandCategoryId("hair");
            o.setEmployeeId(id);
            // "E2".substring(1) is "2", so E2 gets sort order 2 − 1 = 1.0.
            o.setSortOrder(Double.valueOf(id.substring(1)) - 1);
            o.setLatestMoveTime(before);
            store.add(OrderBrandEmployee.class, o.getId(), o);
        }
        List<ConsumptionServiceStaffRecord> turns = new ArrayList<>();
        for (String id : new String[] { "E2", "E3", "E1" }) { // E1, first in the queue, is taken and goes to the end
            ConsumptionServiceStaffRecord r = new ConsumptionServiceStaffRecord();
            r.setEmployeeId(id);
            turns.add(r);
        }
        // The map's key is the queue's category, and its list is the new order of the queue.
        Map<String, List<ConsumptionServiceStaffRecord>> queue = Collections.singletonMap("hair", turns);
        newOrder(null, 100.0);
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.temporaryStorage);
        AddSetlementAgent add = new AddSetlementAgent();
        // The rotation goes in as AddSetlementAgent's fourth argument, with the order saved as
        // waiting.
        add.setConsumption(c, null, false, queue, null);
        add.doExecute();
        assertTrue(store.get(OrderBrandEmployee.class, "qE1").getLatestMoveTime().after(before));
        assertEquals(before, store.get(OrderBrandEmployee.class, "qE2").getLatestMoveTime());
        assertEquals(before, store.get(OrderBrandEmployee.class, "qE3").getLatestMoveTime());
    }

    /**
     * Shows a card sold in the order (500 paid, 50 gift), next to a service of 80, in a
     * SupplementItemComp and types its amount again as 500. It must stay a sale, with nothing
     * added as a top-up, and the order must count it once: 80 + 500 = 580.
     */
    @Test
    void theAmountRetypedOnACardSoldInTheOrderKeepsItASaleAndCountsOnce() throws Exception {
        newOrder(customer("c13", "郑七", "13700000014"), 80.0);
        sell(gold(null), 500.0, 50.0);
        WalletConsumptionRecord open = context.getNewDiscountRecordList().get(0);
        SupplementItemComp line = DialogRunner.onEdt(SupplementItemComp::new); // its line in the order
        DialogRunner.onEdt(() -> {
            line.putRechargeValueToPanel(open, false);
            // The first text field of the line holds the amount.
            DialogRunner.find(line, JTextField.class).get(0).setText("500");
            return null;
        });
        assertTrue(context.getSupplementRecordList().isEmpty(), "no top-up");
        assertEquals(580.0, SettlementUtil.calculatePracticalPrice());
    }

    /**
     * One order for c5 sells a gold card (500 + 50), tops it up by 110 and pays its service of 80
     * from that same card. Settled with 690 in cash, the sum 80 + 500 + 110 of its lines, the card
     * must hold 550 + 110 − 80 = 580.
     */
    @Test
    void aCardSoldAndToppedUpInOneOrderHoldsBothLessWhatItPaysInItAndTheNextOrderSellsNoCard() throws Exception {
        Customer wu = customer("c5", "吴六", "13700000005");
        newOrder(wu, 80.0);
        CustomerDiscountConfig card = sell(gold(null), 500.0, 50.0);
        WalletConsumptionRecord topUp = new WalletConsumptionRecord();
        topUp.setType(WalletConsumptionEnum.supplement);
        topUp.setAmount(110.0);
        topUp.setPresentAmount(0.0);
        topUp.setCustomerDiscountConfigId(card.getId());
        topUp.setCustomerDiscountConfig(card.clone());
        context.addSupplementWalletConsumptionRecord(topUp);
        ServerConsumptionRecord s = context.getServerRecordList().get(0); // paid with the card the order sells
        s.setDiscountCouponId(card.getId());
        s.setCustomerDiscountConfig(card.clone());
        s.setUseCashAmount(80.0);
        s.setUsePresentAmount(0.0);
        settle(context.getConsumptionBySettlement(), 690.0);
        assertEquals(580.0, store.get(CustomerDiscountConfig.class, card.getId()).getStoredMoney());

        // The customer is fetched afresh, as picking him in the next order does, and that order
        // must carry no card to sell.
        FetchCustomerDetailInfoByCustomerAgent fetch = new FetchCustomerDetailInfoByCustomerAgent();
        fetch.setCustomer(wu);
        newOrder(fetch.doExecute(), 80.0);
        assertTrue(context.getConsumptionBySettlement().getCustomerDiscountConfigs().isEmpty(), "the order sells no card");
    }

    /** 优惠统计 counts the card an order sells (办理) and each item paid with a card of the coupon (使用). */
    @Test
    void aSettledOrderCountsTheCardItSellsAndEachItemPaidWithItOnTheCouponUntilItIsCancelled() throws Exception {
        // Stores coupon GOLD500, sells c7 a card of it and pays both a service of 80 and a product
        // of 20 with that card, settling 500 + 80 + 20 = 600 in cash. The coupon's statistics then
        // give one sale and two uses. Cancelling the paid order with DeletePayedConsumptionAgent
        // brings both back to 0.
        DiscountCoupon gold = new DiscountCoupon();
        gold.setId("GOLD500");
        gold.setName("Gold500");
        gold.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        store.add(DiscountCoupon.class, "GOLD500", gold);
        newOrder(customer("c7", "孙八", "13700000007"), 80.0);
        CustomerDiscountConfig card = sell(gold("GOLD500"), 500.0, 50.0);
        ServerConsumptionRecord s = context.getServerRecordList().get(0);
        s.setDiscountCouponId(card.getId());
        s.setUseCashAmount(80.0);
        s.setUsePresentAmount(0.0);
        TakeOutProductRecord p = new TakeOutProductRecord();
        p.setProductName("发蜡");
        p.setNumber("1");
        p.setPracticalPrice(20.0);
        p.setDiscountCouponId(card.getId());
        p.setUseCashAmount(20.0);
        p.setUsePresentAmount(0.0);
        context.addTakeOutProductRecord(p);
        Consumption c = settle(context.getConsumptionBySettlement(), 600.0);
        // Reads the coupon by id and returns [transaction count, use count]; it is run again after
        // the cancellation.
        var stat = new GetDisoucntCouponByIdAgent() {
            List<Integer> run() throws Exception {
                setDiscountId("GOLD500");
                DiscountCoupon read = doExecute();
                return Arrays.asList(read.getTransactionCount(), read.getUseCount());
            }
        };
        assertEquals(Arrays.asList(1, 2), stat.run());

        var cancel = new DeletePayedConsumptionAgent() {
            String run() throws Exception {
                return doExecute();
            }
        };
        cancel.setArgument(c.getConsumptionNum());
        cancel.run();
        assertEquals(Arrays.asList(0, 0), stat.run());
    }

    /**
     * I2 has 6 in stock and 2 issued to an employee, and the take-out is deducted from the issued
     * goods ("claim"). Selling 3 of the 2 issued is refused. Selling 1 leaves stock at 6, issued
     * at 2 − 1 = 1 and one taken out, and cancelling the order restores 2 issued and 0 taken out.
     */
    @Test
    void aTakeOutSoldFromTheGoodsIssuedLowersTheIssuedCountNotTheStockUntilTheOrderIsCancelled() throws Exception {
        Inventory gel = new Inventory();
        gel.setInventoryId("I2");
        gel.setProductName("发胶");
        gel.setSellPrice(50.0);
        gel.setNewestInventoryNum(6);
        gel.setClaimNum(2); // issued to an employee (出库与领用)
        store.add(Inventory.class, "I2", gel);
        newOrder(zhang, null);
        TakeOutProductRecord p = new TakeOutProductRecord();
        p.setInventoryId("I2");
        p.setProductName("发胶");
        p.setNumber("3");
        p.setPracticalPrice(50.0);
        p.setDeductType("claim"); // 减领用
        context.addTakeOutProductRecord(p);
        Consumption c = context.getConsumptionBySettlement();
        assertThrows(HttpRPCException.class, () -> settle(c.clone(), 50.0));
        p.setNumber("1");
        settle(c, 50.0);
        Inventory after = store.get(Inventory.class, "I2");
        assertEquals(Arrays.asList(6, 1, 1), Arrays.asList(after.getNewestInventoryNum(), after.getClaimNum(), after.getTakeOutNum()));

        var cancel = new DeletePayedConsumptionAgent() {
            String run() throws Exception {
                return doExecute();
            }
        };
        cancel.setArgument(c.getConsumptionNum());
        cancel.run();
        // Read again through after, the object the store returned before the cancellation.
        assertEquals(Arrays.asList(6, 2, 0), Arrays.asList(after.getNewestInventoryNum(), after.getClaimNum(), after.getTakeOutNum()));
    }

    /**
     * Names c2 as referrer, with coupon VIP8, on a settled order of c1. c2 must then hold exactly
     * one card of VIP8, and none once the order is cancelled.
     */
    @Test
    void theReferrerGetsTheReferralCouponUntilTheOrderIsCancelled() throws Exception {
        DiscountCoupon vip = new DiscountCoupon();
        vip.setId("VIP8");
        vip.setName("VIP8");
        vip.setCouponType(DiscountCouponTypeEnum.discountCoupon);
        vip.setDiscount(8.0);
        store.add(DiscountCoupon.class, "VIP8", vip);
        newOrder(zhang, 200.0);
        ReferrerInfo referrer = new ReferrerInfo();
        referrer.setReferrerId("c2");
        referrer.setReferrer(store.get(Customer.class, "c2"));
        referrer.setDiscountCoupon(vip);
        referrer.setDiscountCouponId("VIP8");
        context.setReferrerInfo(referrer);
        Consumption c = settle(context.getConsumptionBySettlement(), 200.0);
        // A card counts as given when it belongs to c2 and is of coupon VIP8.
        Predicate<CustomerDiscountConfig> given = d -> "c2".equals(d.getCustomerId()) && "VIP8".equals(d.getDiscountCouponId());
        assertEquals(1, store.list(CustomerDiscountConfig.class, given).size());

        var cancel = new DeletePayedConsumptionAgent() {
            String run() throws Exception {
                return doExecute();
            }
        };
        cancel.setArgument(c.getConsumptionNum());
        cancel.run();
        assertTrue(store.list(CustomerDiscountConfig.class, given).isEmpty());
    }

    /**
     * Settles three orders of c1 and counts the checkout notices queued for c1's mobile in the
     * account server's store. With no SMS bought, the first notice is dropped, though the order is
     * still saved as paid. After a paid order of 10 messages, an order that does not ask for a
     * notice queues none and one that asks queues one.
     */
    @Test
    void theCheckoutNoticeIsSentWhenAskedForAndCoveredByTheSmsBalance() throws Exception {
        Predicate<MsgWaitingPool> toZhang = m -> shop.companyId.equals(m.getCompanyId()) && "13900000001".equals(m.getMobileNum());
        newOrder(zhang, 200.0);
        Consumption refused = settle(context.getConsumptionBySettlement(), 200.0, true);
        assertEquals(ConsumptionStatusEnum.totalpayamount, store.get(Consumption.class, refused.getConsumptionNum()).getStatus());
        assertTrue(AccountServer.store().list(MsgWaitingPool.class, toZhang).isEmpty(), "a balance of 0 refuses it");

        Product sms = new Product(); // test-only: a paid order of SMS, as the payment service would leave it
        sms.setMessageCount(10);
        SubOrder line = new SubOrder();
        line.setProduct(sms);
        ProductOrder paid = new ProductOrder();
        paid.setCompanyId(shop.companyId);
        paid.setSubOrders(Collections.singletonList(line));
        paid.setPayTime(new Date());
        // Stored under "SMS-" plus the company id, with a pay time; its one line carries a product
        // of 10 messages.
        AccountServer.store().add(ProductOrder.class, "SMS-" + shop.companyId, paid);
        newOrder(zhang, 200.0);
        settle(context.getConsumptionBySettlement(), 200.0, false);
        assertTrue(AccountServer.store().list(MsgWaitingPool.class, toZhang).isEmpty(), "not asked for");
        newOrder(zhang, 200.0);
        settle(context.getConsumptionBySettlement(), 200.0, true);
        // Exactly one notice, that of the third order.
        assertEquals(1, AccountServer.store().list(MsgWaitingPool.class, toZhang).size());
    }

    /**
     * Consigns two products for c6, P5 with 5 left and P6 with none, and checks that only P5 is
     * offered when the customer is fetched. Two orders then use 2 and 1 of P5, and the residue
     * drops to 5 − 2 = 3. The usage list shows the 2 with a creation time, and reprinting each
     * order shows the residue it left, 3 and then 2.
     */
    @Test
    void consignedGoodsWithSomethingLeftAreOfferedAndWhatAnOrderUsesComesOffWithALineInTheUsage() throws Exception {
        Customer zhao = customer("c6", "赵七", "13700000006");
        ConsignProduct shampoo = new ConsignProduct();
        shampoo.setCustomerId("c6");
        shampoo.setProductId("P5");
        shampoo.setProductName("Shampoo");
        shampoo.setResidue(5.0);
        // A clone of P5, so P6 differs from it only in its id and an empty residue.
        ConsignProduct usedUp = shampoo.clone();
        usedUp.setProductId("P6");
        usedUp.setResidue(0.0);
        var consign = new AddConsignInfoAgent() {
            List<ConsignProduct> run(ConsignProduct p) throws Exception {
                setArguments(p);
                return doExecute();
            }
        };
        consign.run(shampoo);
        consign.run(usedUp);
        FetchCustomerDetailInfoByCustomerAgent fetch = new FetchCustomerDetailInfoByCustomerAgent();
        fetch.setCustomer(zhao);
        List<ConsignProduct> offered = fetch.doExecute().getConsignProducts();
        assertEquals(Arrays.asList("P5"), offered.stream().map(ConsignProduct::getProductId).collect(Collectors.toList()));

        // Each order starts from a fresh fetch, so its customer carries the consigned goods as
        // they stand.
        newOrder(fetch.doExecute(), null);
        ConsignProductConsumeRecord use = new ConsignProductConsumeRecord();
        use.setId(UUID.randomUUID().toString());
        use.setConsignProduct(offered.get(0));
        use.setQuantity(2.0);
        context.addConsignProductConsumeRecord(use);
        Consumption first = settle(context.getConsumptionBySettlement(), 0.0);
        assertEquals(3.0, fetch.doExecute().getConsignProducts().get(0).getResidue());
        var usage = new GetProductUseRecordByCusIdAgent() {
            List<ConsignProductConsumeRecord> run() throws Exception {
                setArguments("c6");
                return doExecute();
            }
        };
        assertEquals(2.0, usage.run().get(0).getQuantity());
        assertTrue(usage.run().get(0).getCreateTime() != null);
        // the reprint (消费记账 > 打印小票) shows what each order left, a later use changing no earlier one
        newOrder(fetch.doExecute(), null);
        ConsignProductConsumeRecord again = new ConsignProductConsumeRecord();
        again.setId(UUID.randomUUID().toString());
        // Taken from a fresh fetch, so the record carries P5 with its residue of 3 after the first
        // order.
        again.setConsignProduct(fetch.doExecute().getConsignProducts().get(0));
        again.setQuantity(1.0);
        context.addConsignProductConsumeRecord(again);
        Consumption second = settle(context.getConsumptionBySettlement(), 0.0);
        var reprint = new GetConsumptionRecordDetailAgent() {
            Double left(Consumption c) throws Exception {
                // The second argument is passed false; the first consigned record's product gives
                // the residue as of that order.
                setParam(c.getConsumptionNum(), false);
                return doExecute().getConsignProductConsumeRecords().get(0).getConsignProduct().getResidue();
            }
        };
        assertEquals(Arrays.asList(3.0, 2.0), Arrays.asList(reprint.left(first), reprint.left(second)));
    }

    /** The member's 优惠使用记录 > 消费单 shows what his cards took off and their names; his 充值记录 only the money put into his wallet. */
    @Test
    void theMembersRecordsShowWhatHisCardsTookOffAndOnlyTheMoneyPutIntoHisWallet() throws Exception {
        // c8 holds card-v (VIP, 8折, 500). A first order sells c8 a T5 for 300 and tops card-v up
        // by 1000 plus a gift of 200, paid 300 + 1000 = 1300. A second order charges 染发 at 160 to
        // card-v and a further 染发 at 0 to T5, worth 60 a use, and pays 160 from the wallet.
        Customer qian = customer("c8", "钱九", "13700000008");
        CustomerDiscountConfig vip = new CustomerDiscountConfig();
        vip.setId("card-v");
        vip.setCustomerId("c8");
        vip.setName("VIP");
        vip.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        vip.setDiscount(8.0);
        vip.setStoredMoney(500.0);
        vip.setCashBalance(500.0);
        vip.setPresentBalance(0.0);
        vip.setIsValid(true);
        store.add(CustomerDiscountConfig.class, "card-v", vip);
        newOrder(qian, null); // sells a times card and recharges VIP
        CustomerDiscountConfig t5 = sell(t5(), 300.0, 0.0);
        WalletConsumptionRecord recharge = new WalletConsumptionRecord();
        recharge.setType(WalletConsumptionEnum.supplement);
        recharge.setCustomerDiscountConfigId("card-v");
        recharge.setCustomerDiscountConfig(vip.clone());
        recharge.setAmount(1000.0);
        recharge.setPresentAmount(200.0);
        context.addSupplementWalletConsumptionRecord(recharge);
        settle(context.getConsumptionBySettlement(), 1300.0);

        newOrder(qian, 160.0); // 染发 at 200, 8折 with VIP, as the service dialog fills it
        ServerConsumptionRecord s = context.getServerRecordList().get(0);
        s.setDiscountCouponId("card-v");
        s.setUseCashAmount(160.0);
        s.setUsePresentAmount(0.0);
        // Its should and practical prices are 0 while the list price stays 200.
        ServerConsumptionRecord use = new ServerConsumptionRecord(); // and once more with T5, at 0
        use.setServerNum("S1");
        use.setSellPrice(200.0);
        use.setShouldPrice(0.0);
        use.setPracticalPrice(0.0);
        use.setNumber(1);
        use.setDiscountCouponId(t5.getId());
        use.setUseCashAmount(60.0);
        use.setUsePresentAmount(0.0);
        context.addServerConsumptionRecord(use);
        settle(context.getConsumptionBySettlement(), PayTypeEnum.wallet, 160.0, false);

        GetDiscountRecordByConsumptionRecordAgent used = new GetDiscountRecordByConsumptionRecordAgent();
        // Customer c8, page 1, ten rows a page.
        used.setArguments("c8", 1, 10);
        DiscountRecordConsumptionModel rows = new DiscountRecordConsumptionModel();
        rows.setDatas(StubShopLogin.run(used).getPageList());
        // One row: only the second order has items charged to a card.
        assertEquals(1, rows.getRowCount());
        // Expects both card names joined by a full-width comma, and the 160 paid from VIP. The
        // 240.00 equals the 40 the 8折 takes off 200 plus the full 200 of the T5 line at 0.
        assertEquals(Arrays.asList("VIP，T5", "160.00", "240.00"), Arrays.asList(rows.getValueAt(0, DiscountRecordConsumptionModel.DESCRIBE_NAME),
                rows.getValueAt(0, DiscountRecordConsumptionModel.PRICE).toString(), rows.getValueAt(0, DiscountRecordConsumptionModel.DESCRIBE_PRICE).toString()));
        GetWalletConsumptionRecordByCusIdAndPageAgent recharges = new GetWalletConsumptionRecordByCusIdAndPageAgent();
        recharges.setArguments("c8", 1, 10);
        // Only the 1000 put into card-v: not the 200 gift and not the 300 paid for T5.
        assertEquals(Arrays.asList(1000.0), StubShopLogin.run(recharges).getPageList().stream().map(WalletConsumptionRecord::getAmount).collect(Collectors.toList()));
    }

    /** A member left owing on an order shows the debt (总挂账, 挂账还款) and the order (最近消费) in the order screen's customer box, and the 熟悉技师 picked on it is his. */
    @Test
    void aMemberLeftOwingOnAnOrderShowsTheDebtAndTheOrderAndKeepsTheTechnicianPickedAsFamiliar() throws Exception {
        // Settles a 200 order of c10 with 50 in cash and 150 owed (debt status), after picking E7
        // as familiar technician. Fetching c10 again must then show the debt of 150, this order as
        // its only recent one, and E7 as familiar technician.
        FetchCustomerDetailInfoByCustomerAgent fetch = new FetchCustomerDetailInfoByCustomerAgent();
        fetch.setCustomer(customer("c10", "孙十一", "13700000011"));
        newOrder(fetch.doExecute(), 200.0);
        context.setNewOriginalFamiliarEmployee(emp); // 设为熟悉技师 on the service's technician
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.debt); // 50 in cash, 150 挂账
        c.setDebtPrice(150.0);
        ConsumptionPayType cash = new ConsumptionPayType();
        cash.setPayType(PayTypeEnum.cash);
        cash.setPayPrice(50.0);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(cash)));
        AddSetlementAgent add = new AddSetlementAgent();
        add.setConsumption(c, null, false, null, null);
        add.doExecute();

        Customer shown = fetch.doExecute();
        assertEquals(150.0, shown.getDebtPrice());
        assertEquals(Arrays.asList(c.getConsumptionNum()), shown.getConsumptionList().stream().map(Consumption::getConsumptionNum).collect(Collectors.toList()));
        assertEquals("E7", shown.getFamiliarEmployeeNum());
    }

    /** 消费记账 takes what stored-value cards paid off an order's 实收 and shows it, with the worth of each times-card use, as 优惠消耗. */
    @Test
    void theConsumptionRecordTakesWhatStoredValueCardsPaidOffTheTakingsAndCountsTheTimesCardUses() throws Exception {
        // Stores a gold card and a T5 for c9, then settles an order of three 染发 lines: 200 paid at
        // checkout, 80 from the gold card and one T5 use at 0, worth 300 / 5 = 60. Payments are
        // 130 as wallet and 150 in cash; the 130 is the card's 80 plus a further 50 from it, sent
        // as a StoredValueCardPayWrap. The consumption record row must show 200 + 80 + 0 = 280
        // consumed, 150 taken, and 130 + 60 = 190 as 优惠消耗.
        Customer zhou = customer("c9", "周十", "13700000010");
        CustomerDiscountConfig sv = gold(null);
        sv.setCustomerId("c9");
        store.add(CustomerDiscountConfig.class, sv.getId(), sv);
        CustomerDiscountConfig t5 = t5();
        t5.setCustomerId("c9");
        store.add(CustomerDiscountConfig.class, t5.getId(), t5);
        newOrder(zhou, 200.0); // paid at checkout
        ServerConsumptionRecord fromCard = new ServerConsumptionRecord(); // paid from the stored-value card
        fromCard.setServerNum("S1");
        fromCard.setSellPrice(200.0);
        fromCard.setPracticalPrice(80.0);
        fromCard.setDiscountCouponId(sv.getId());
        fromCard.setUseCashAmount(80.0);
        fromCard.setUsePresentAmount(0.0);
        context.addServerConsumptionRecord(fromCard);
        ServerConsumptionRecord use = new ServerConsumptionRecord(); // one use of T5, at 0, worth 300 / 5
        use.setServerNum("S1");
        use.setSellPrice(200.0);
        use.setPracticalPrice(0.0);
        use.setDiscountCouponId(t5.getId());
        use.setUseCashAmount(60.0);
        use.setUsePresentAmount(0.0);
        context.addServerConsumptionRecord(use);
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType wallet = new ConsumptionPayType(); // the card's 80 and 储值卡支付 50, as the checkout sends them
        wallet.setPayType(PayTypeEnum.wallet);
        wallet.setPayPrice(130.0);
        ConsumptionPayType cash = new ConsumptionPayType();
        cash.setPayType(PayTypeEnum.cash);
        cash.setPayPrice(150.0);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(wallet, cash)));
        StoredValueCardPayWrap pay = new StoredValueCardPayWrap();
        pay.setCustomerDiscountID(sv.getId());
        pay.setUseCashAmount(50.0);
        pay.setUsePresentAmount(0.0);
        AddSetlementAgent add = new AddSetlementAgent();
        // The map, keyed by card id, says how much of each card's cash and gift balance pays the
        // order beyond the lines charged to it.
        add.setConsumption(c, null, false, null, Collections.singletonMap(sv.getId(), pay));
        add.doExecute();

        GetConsumptionRecordByPageAgent page = new GetConsumptionRecordByPageAgent();
        // Searched by c9's mobile, first page of 20 rows.
        page.setArgument("13700000010", null, null, null, false, null, null, false, 1, 20);
        ConsumptionRecordTableModel rows = new ConsumptionRecordTableModel();
        rows.setDatas(StubShopLogin.run(page).getPageList());
        // The taken column prints as 150.0, the other two as two-decimal text.
        assertEquals(Arrays.asList("280.00", "150.0", "190.00"), Arrays.asList(rows.getValueAt(0, ConsumptionRecordTableModel.CONSUMPTION_PRICE).toString(),
                rows.getValueAt(0, ConsumptionRecordTableModel.REAL_INCOME_PRICE).toString(),
                rows.getValueAt(0, ConsumptionRecordTableModel.NON_CASH_CONSUMPTION_PRICE).toString()));
    }

    /** An order opened, then settled partly on credit, shows in the member's 消费详情 and 挂账还款 with the time it was settled. */
    @Test
    void anOrderSettledOnCreditShowsItsAmountAndTheTimeItWasSettledInTheMembersRecords() throws Exception {
        // Saves a 248 order of c11 as waiting and backdates its creation by six minutes in the
        // store. It then settles the order with UpdateSettlementAgent as 230 in cash and 18 owed,
        // 230 + 18 = 248.
        newOrder(customer("c11", "王芳", "13700000012"), 248.0);
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.temporaryStorage);
        AddSetlementAgent open = new AddSetlementAgent();
        open.setConsumption(c, null, false, null, null);
        open.doExecute();
        store.get(Consumption.class, c.getConsumptionNum()).setCreateTime(new Date(System.currentTimeMillis() - 360000)); // opened six minutes ago

        c.setStatus(ConsumptionStatusEnum.debt); // 230 in cash, 18 挂账
        c.setDebtPrice(18.0);
        ConsumptionPayType cash = new ConsumptionPayType();
        cash.setPayType(PayTypeEnum.cash);
        cash.setPayPrice(230.0);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(cash)));
        UpdateSettlementAgent settle = new UpdateSettlementAgent();
        // Updates the saved order rather than adding a new one; the settlement time it returns is
        // cut to the minute for comparison.
        settle.setConsumption(c, false, null, null);
        String settled = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(settle.doExecute().getSettlementTime());

        GetAccountsRecordByCusIdAndPageAgent detail = new GetAccountsRecordByCusIdAndPageAgent();
        detail.setArguments("c11", null, 1, 10);
        AccountsRecordModel details = new AccountsRecordModel();
        details.setDatas(StubShopLogin.run(detail).getPageList());
        GetConsumptionsByCustomerAndServerAndStatusAgent debts = new GetConsumptionsByCustomerAndServerAndStatusAgent();
        debts.setArguments("c11", null, ConsumptionStatusEnum.debt, 1, 10);
        AccountsRecordModel owed = new AccountsRecordModel();
        owed.setDatas(StubShopLogin.run(debts).getPageList());
        // Both the member's account details and his debt list give the full 248.00, and both give
        // the settlement time, not the creation time six minutes earlier.
        assertEquals(Arrays.asList("248.00", "248.00", settled, settled), Arrays.asList(
                details.getValueAt(0, AccountsRecordModel.AMOUNT).toString(), owed.getValueAt(0, AccountsRecordModel.AMOUNT).toString(),
                details.getValueAt(0, AccountsRecordModel.RECORD_TIME), owed.getValueAt(0, AccountsRecordModel.RECORD_TIME)));
    }

    /** 充值 at checkout on a stored-value card that 会员优惠与卡券 > 添加优惠 saved with its 余额 left empty. */
    @Test
    void aTopUpOnAStoredValueCardSavedWithoutABalanceGivesItTheAmountToppedUp() throws Exception {
        // Saves a VIP card for c12 through AddCustomerDiscountConfigAgent with no id and no
        // balance, then tops it up by 100 in the 充值 dialog and settles 100 in cash; the card must
        // end with 100.
        CustomerDiscountConfig vip = new CustomerDiscountConfig();
        vip.setCustomerId(customer("c12", "吴十二", "13700000013").getId());
        vip.setName("VIP");
        vip.setDiscount(9.0);
        vip.setSellPrice(200.0);
        // Marked as stored value by a flag rather than by coupon type, with no minimum top-up.
        vip.setStoredValue(true);
        vip.setMinRechargeMoney(0d);
        vip.setServerNum("all"); // 全适用, as the editor saves it
        AddCustomerDiscountConfigAgent add = new AddCustomerDiscountConfigAgent();
        add.setCustomerDiscount(vip);
        StubShopLogin.run(add);
        FetchCustomerDetailInfoByCustomerAgent fetch = new FetchCustomerDetailInfoByCustomerAgent();
        fetch.setCustomer(store.get(Customer.class, "c12"));
        newOrder(fetch.doExecute(), null);
        // The customer's stored-value cards, from which the dialog offers its choice.
        List<CustomerDiscountConfig> cards = SettlementUtil.getCustomerDiscountConfigByStored();
        NewSupplementPanel pane = DialogRunner.onEdt(() -> new NewSupplementPanel(context.getBasicConsumption(), true, cards));
        DialogRunner dlg = new DialogRunner("充值", pane);
        DialogRunner.onEdt(() -> {
            pane.setSelectedCustomerDiscount(cards.get(1)); // the panel put its "--" at 0
            DialogRunner.find(pane, JTextField.class).get(0).setText("100");
            DialogRunner.find(pane, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        // Waits until the OK press has closed the dialog, whose result is then the top-up record.
        DialogRunner.waitFor(() -> dlg.closed);
        dlg.dispose();
        WalletConsumptionRecord topUp = (WalletConsumptionRecord) dlg.result;
        // A card saved with no balance holds just the 100 topped up.
        assertEquals(100.0, topUp.getCustomerDiscountConfig().getStoredMoney());
        context.addSupplementWalletConsumptionRecord(topUp);
        topUp.setEmployees(new ArrayList<>(Arrays.asList(emp))); // 添加服务人员 on the top-up
        // The employees were set after the record was added, so the context is given the changed
        // record again.
        context.updateSupplementWalletConsumptionRecord(topUp);
        // The payment window is opened before settling, as pressing 结算 does.
        DialogRunner.onEdt(SettlementPanel::new); // 结算 opens the payment window
        settle(context.getConsumptionBySettlement(), 100.0);
        // Read from the store by the card id the top-up carries.
        assertEquals(100.0, store.get(CustomerDiscountConfig.class, topUp.getCustomerDiscountConfigId()).getStoredMoney());
    }
}
