/*
 * Settles three orders once against a shop server started by StubShopLogin, then checks the month
 * range, cashier totals, customer flow, service rankings and debts that each month statistics
 * agent reports for the current month. The shop and the month are static and shared by every test.
 * settleOrders fills them before any test runs, and stop shuts the shop after the last one. The
 * empty-range check in settleOrders must run before any order is added.
 */
package com.altarex.shop.client.agent.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.model.stat.DebtCustomerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.model.stat.PassengerFlowInfo;
import com.altarex.shop.common.model.stat.ServerSalesInfo;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.altarex.shop.common.rpc.CustomerService;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The month statistics agents against the stand-in shop server, on orders settled through it.
 */
class MonthStatAgentsTest {

    private static StubShopLogin shop;
    private static Date month;

    @BeforeAll
    static void settleOrders() throws Exception {
        shop = new StubShopLogin();
        // Truncates the current local time to midnight on the first day of the month. The month
        // agents are given this value, and the range agent is expected to return it.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        month = cal.getTime();
        // a shop without settled orders has no statistics month.
        assertNull(new GetMonthStateDateRangeAgent().doExecute().getStartTime());

        // A registered member, so the flow statistics should show one member and one newly added
        // member.
        Customer member = new Customer();
        member.setId("M-1");
        member.setName("王会员");
        member.setMemberLevel(MemberLevelEnum.normal);
        HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL()).addCustomer(member);
        SettlementService settlement = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
        // A fully paid 100 bill from the member, named both by id and by name.
        settlement.addConsumption(order(member.getId(), "王会员", "剪发", 100, 0), null, false);
        // like the order screen, the order with the debt names the member by his id alone
        settlement.addConsumption(order(member.getId(), null, "烫发", 300, 120), null, false);
        // A walk-in order with no customer id, paid 60 in full. It is the only non-member visit.
        settlement.addConsumption(order(null, "散客", "剪发", 60, 0), null, false);
    }

    /**
     * Builds an order with one service line of quantity one and a single cash payment of price
     * minus debt. A positive debt sets the status to debt, otherwise to fully paid. For example,
     * price 300 and debt 120 give a cash payment of 180 and status debt.
     */
    private static Consumption order(String customerId, String name, String service, double price, double debt) {
        Consumption c = new Consumption();
        c.setCustomerId(customerId);
        c.setCustomerName(name);
        c.setStatus(debt > 0 ? ConsumptionStatusEnum.debt : ConsumptionStatusEnum.totalpayamount);
        List<ServerConsumptionRecord> services = new ArrayList<ServerConsumptionRecord>();
        ServerConsumptionRecord s = new ServerConsumptionRecord();
        s.setServerName(service);
        s.setSellPrice(price);
        s.setNumber(1);
        services.add(s);
        c.setServerConsumptionRecords(services);
        List<ConsumptionPayType> pays = new ArrayList<ConsumptionPayType>();
        ConsumptionPayType pay = new ConsumptionPayType();
        pay.setPayType(PayTypeEnum.cash);
        pay.setPayPrice(price - debt);
        pays.add(pay);
        c.setConsumptionPayTypes(pays);
        c.setDebtPrice(debt);
        return c;
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @Test
    void monthRangeRunsToTheMonthOfTheOrders() throws Exception {
        StatMonthDateWrap range = new GetMonthStateDateRangeAgent().doExecute();
        // All three orders were settled this month, so the range starts and ends at the same
        // month.
        assertEquals(month, range.getStartTime());
        assertEquals(month, range.getEndTime());
    }

    @Test
    void cashierSummarySplitsReceivedAndDebt() throws Exception {
        StatCaisherInfoByMonthAgent agent = new StatCaisherInfoByMonthAgent();
        agent.setMonthDate(month);
        CaisherInfo info = agent.doExecute();
        // The should amount covers every bill: 100 + 300 + 60 = 460. The practical amount counts
        // only the fully paid bills, 100 + 60 = 160, and not the 180 paid in cash on the debt
        // bill.
        assertEquals(460, info.getShouldAmount(), 0.001);
        assertEquals(160, info.getPracticalAmount(), 0.001);
        assertEquals(300, info.getDebtAmount(), 0.001, "the bills with a debt, so that 实收 + 挂账 = 应收");
        assertEquals(3, info.getSettlementCount());
        // No orders were settled in the previous month.
        assertEquals(0, info.getLastMonthSettlementCount());
        assertEquals(160, info.getSettlementAmountByType().getServerAmount(), 0.001);
    }

    @Test
    void customerFlowCountsMembersAndWalkIns() throws Exception {
        StatPassengerFlowByMonthAgent agent = new StatPassengerFlowByMonthAgent();
        agent.setMonthDate(month);
        PassengerFlowInfo info = agent.doExecute();
        // Three settlements: two by member M-1 and one by the walk-in. The distinct customers are
        // the member and the walk-in, giving 2.
        assertEquals(3, info.getSettlementTime());
        assertEquals(2, info.getMemberTime());
        assertEquals(1, info.getNonMemberTime());
        assertEquals(2, info.getCustomerCount());
        assertEquals(1, info.getMemberCount());
        assertEquals(1, info.getAddMemberCount());
    }

    @Test
    void serviceSalesRankByIncomeAndTimes() throws Exception {
        StatServerSalesByMonthAgent agent = new StatServerSalesByMonthAgent();
        agent.setMonthDate(month);
        ServerSalesInfo info = agent.doExecute();
        // 烫发 leads on income with its single 300 bill, against 100 + 60 = 160 for 剪发. 剪发 leads on
        // count with two bills against one.
        assertEquals("烫发", info.getServerPracticalTop().get(0).getId());
        assertEquals(300d, info.getServerPracticalTop().get(0).getValue());
        assertEquals("剪发", info.getServerTimeTop().get(0).getId());
        assertEquals(2, info.getServerTimeTop().get(0).getValue());
    }

    @Test
    void debtsAreListedPerCustomer() throws Exception {
        StatDebtCustomerByMonthAgent agent = new StatDebtCustomerByMonthAgent();
        agent.setMonthDate(month);
        List<DebtCustomerInfo> debts = agent.doExecute();
        // Only the 烫发 order carries a debt, so one customer is listed. That order has no customer
        // name, so the expected name has to come from the member stored under M-1. The amount is
        // the 120 debt, not the 300 bill.
        assertEquals(1, debts.size());
        assertEquals("王会员", debts.get(0).getCustomerName());
        assertEquals(120, debts.get(0).getDebtAmount(), 0.001);
    }
}
