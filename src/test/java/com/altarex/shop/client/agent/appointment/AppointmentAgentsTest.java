/*
 * Exercises the appointment agents end to end against the server reached through the one
 * StubShopLogin that the class opens before its tests and closes after them. Small helpers each
 * wrap one agent or RPC call: building a one-hour appointment for tomorrow, adding or modifying
 * it, listing tomorrow, counting a technician's clashes, polling waiting bookings and auditing
 * them. The tests share that server's data. WeChat bookings and the two order-opening tests are
 * pushed to the day after tomorrow, so listed(), which covers tomorrow only, sees just the first
 * test's appointments.
 */
package com.altarex.shop.client.agent.appointment;

import static com.altarex.shop.client.agent.StubShopLogin.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.cashier.GetConflictAppointmentInfoCountAgent;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.agent.settlement.AddSettlementByAppointmentInfo;
import com.altarex.shop.client.agent.settlement.FetchCustomerDetailInfoByCustomerAgent;
import com.altarex.shop.client.agent.settlement.GetSettlementAgent;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Appointments added by the shop, listed by time, checked for a technician's clashes, modified, confirmed or
 * cancelled while waiting, polled by change time, deleted, and turned into a service order.
 */
class AppointmentAgentsTest {

    /**
     * The single login for every test in the class; each helper below calls an agent that needs it
     * in place.
     */
    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        // Runs once before any test, so all four tests work on the same server data. stop()
        // releases it after the last one.
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Uses the default time zone. Seconds and milliseconds are zeroed so two calls for the same
     * hour and minute give equal Dates. Calendar is lenient, so an hour of 24 rolls over to the
     * following midnight.
     */
    static Date tomorrow(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Builds a slot from hour:00 to hour+1:00 tomorrow with one service on the given technician;
     * for example, hour 10 gives 10:00 to 11:00. jobNumber is null for WeChat bookings. The
     * service list is copied into an ArrayList so it can be resized, which the fixed-size
     * Arrays.asList view cannot.
     */
    static AppointmentInfo appointment(String customer, int hour, String jobNumber) {
        AppointmentInfo a = new AppointmentInfo();
        a.setCustomerName(customer);
        a.setCustomerMobile("13900000001");
        a.setEstimateStartTime(tomorrow(hour, 0));
        a.setEstimateEndTime(tomorrow(hour + 1, 0));
        AppointmentServerInfo s = new AppointmentServerInfo();
        s.setJobNumber(jobNumber);
        s.setServerName("洗剪吹");
        a.setAppointmentServerInfoList(new ArrayList<AppointmentServerInfo>(Arrays.asList(s)));
        return a;
    }

    /**
     * The false argument adds a new appointment rather than updating one, and null passes no
     * separate customer. The returned copy is the server's, carrying the id and status that later
     * steps use.
     */
    static AppointmentInfo add(String customer, int hour, String jobNumber) throws Exception {
        AddOrUpdateAppointmentAgent agent = new AddOrUpdateAppointmentAgent();
        agent.setArguments(appointment(customer, hour, jobNumber), null, false);
        return agent.doExecute();
    }

    /** What a customer books on WeChat for the day after tomorrow: no status, waiting for the shop. */
    static AppointmentInfo booked(String customer, int hour) throws Exception {
        // Both times move a day later so the booking falls outside listed()'s window. The booking
        // goes straight to AppointmentInfoService over HttpRPC with source wechat rather than
        // through an agent.
        AppointmentInfo a = appointment(customer, hour, null);
        a.setEstimateStartTime(DateUtil.addDay2Date(a.getEstimateStartTime(), 1));
        a.setEstimateEndTime(DateUtil.addDay2Date(a.getEstimateEndTime(), 1));
        a.setAppointmentSource(AppointmentSource.wechat);
        return HttpRPC.getService(AppointmentInfoService.class, ClientContext.getJk2cloudServerRPCURL()).addAppointmentInfo(a);
    }

    /**
     * Only the date range is set, from tomorrow 00:00 to 23:59, and the first four filters stay
     * null. The tests expect the page in start-time order.
     */
    static List<AppointmentInfo> listed() throws Exception {
        GetAppointmentTableListAgent agent = new GetAppointmentTableListAgent();
        agent.setParam(null, null, null, null, tomorrow(0, 0), tomorrow(23, 59));
        return agent.doExecute().getPageList();
    }

    static List<String> names(List<AppointmentInfo> list) {
        return list.stream().map(AppointmentInfo::getCustomerName).collect(Collectors.toList());
    }


    /**
     * A non-null id leaves that appointment out of its own count, as the assertion on the 10:00
     * slot shows. The agent is run through StubShopLogin.run rather than doExecute.
     */
    static int conflicts(String id, String jobNumber, Date start, Date end) throws Exception {
        GetConflictAppointmentInfoCountAgent agent = new GetConflictAppointmentInfoCountAgent();
        agent.setAgrument(id, jobNumber, start, end);
        return run(agent);
    }

    /**
     * With since null every waiting booking comes back. With a date, only appointments modified
     * after it come back, including ones that have since left the waiting state.
     */
    static List<AppointmentInfo> waiting(Date since) throws Exception {
        GetWaitConfirmAppointmentsAgent agent = new GetWaitConfirmAppointmentsAgent();
        agent.setParam(null, null, since);
        return agent.doExecute();
    }

    /**
     * schedule confirms the booking and canceled cancels it. The reason is stored as the cancel
     * reason.
     */
    static AppointmentInfo audit(AppointmentInfo a, AppointmentStatusEnum status, String reason) throws Exception {
        AppointmentAuditAgent agent = new AppointmentAuditAgent();
        agent.setArgument(a.getId(), status, reason);
        return agent.doExecute();
    }

    @Test
    void shopAppointmentsAreListedByTimeCheckedForClashesDeletedAndOpenedAsOrders() throws Exception {
        // The 14:00 appointment is added before the 10:00 one, so the listing's order proves it
        // sorts by time, not by insertion.
        AppointmentInfo late = add("李四", 14, "T01");
        AppointmentInfo early = add("张三", 10, "T01");
        // An appointment the shop adds is scheduled at once, with no confirmation step.
        assertEquals(AppointmentStatusEnum.schedule, early.getStatus());
        assertEquals(Arrays.asList("张三", "李四"), names(listed()));

        // A 10:30–11:30 query overlaps 10:00–11:00 by half an hour and counts 1. An 11:00–12:00
        // query only touches its end and counts 0, so slot ends are exclusive.
        assertEquals(1, conflicts(null, "T01", tomorrow(10, 30), tomorrow(11, 30)));
        assertEquals(0, conflicts(early.getId(), "T01", tomorrow(10, 30), tomorrow(11, 30)), "its own slot is no clash");
        assertEquals(0, conflicts(null, "T01", tomorrow(11, 0), tomorrow(12, 0)), "back to back is no clash");
        assertEquals(0, conflicts(null, "T02", tomorrow(10, 30), tomorrow(11, 30)), "another technician is free");

        DelAppointInfoAgent del = new DelAppointInfoAgent();
        del.setAppointmentId(early.getId());
        del.doExecute();
        assertEquals(Arrays.asList("李四"), names(listed()));

        // The 14:00 appointment is moved to 15:00–16:00. Passing true to setArguments updates the
        // existing id instead of adding a copy.
        late.setEstimateStartTime(tomorrow(15, 0));
        late.setEstimateEndTime(tomorrow(16, 0));
        AddOrUpdateAppointmentAgent modify = new AddOrUpdateAppointmentAgent();
        modify.setArguments(late, null, true);
        modify.doExecute();
        assertEquals(0, conflicts(null, "T01", tomorrow(14, 0), tomorrow(15, 0)), "the modified slot is freed");
        assertEquals(1, conflicts(null, "T01", tomorrow(15, 30), tomorrow(16, 30)));

        // Opening a processing order from the appointment marks it done. It is the only
        // appointment left tomorrow, hence get(0).
        AddSettlementByAppointmentInfo order = new AddSettlementByAppointmentInfo();
        order.setArguments(late, ConsumptionStatusEnum.processing);
        assertEquals("李四", run(order).getCustomerName());
        assertEquals(AppointmentStatusEnum.done, listed().get(0).getStatus());
        assertEquals(0, conflicts(null, "T01", tomorrow(15, 0), tomorrow(16, 0)), "a done appointment holds no slot");

        // Two appointments at 9:00 on T01 clash with each other. The list reads 9:00, 9:00 and the
        // done 15:00 one, giving flags true, true, false.
        add("孙八", 9, "T01");
        add("周九", 9, "T01");
        assertEquals(Arrays.asList(true, true, false), listed().stream().map(AppointmentInfo::isHasConflict).collect(Collectors.toList()), "有冲突 on the two at nine");
    }

    @Test
    void bookedAppointmentsWaitUntilConfirmedOrCancelledAndThePollSeesEachChange() throws Exception {
        // Both bookings come from WeChat on the day after tomorrow with no status, so both wait
        // for the shop.
        AppointmentInfo a = booked("王五", 9);
        AppointmentInfo b = booked("赵六", 16);
        List<AppointmentInfo> open = waiting(null);
        assertEquals(Arrays.asList("王五", "赵六"), names(open));
        // The later booking's modify time becomes the poll mark; polling from it returns nothing
        // until something changes.
        Date seen = open.get(1).getModifyTime();
        assertEquals(0, waiting(seen).size(), "nothing changed since the last poll");

        // Confirming one booking and cancelling the other empties the waiting list but moves both
        // modify times past the mark. The poll from seen then returns both with their new status
        // and reason.
        audit(a, AppointmentStatusEnum.schedule, null);
        audit(b, AppointmentStatusEnum.canceled, "技师不在");
        assertEquals(0, waiting(null).size());
        List<AppointmentInfo> changed = waiting(seen);
        assertEquals(Arrays.asList("王五", "赵六"), names(changed));
        assertEquals(AppointmentStatusEnum.canceled, changed.get(1).getStatus());
        assertEquals("技师不在", changed.get(1).getCanceledReason());
    }

    @Test
    void anOrderOpenedFromAnAppointmentOpensAgain() throws Exception {
        // The appointment sits on the day after tomorrow on technician 001. It carries a customer
        // id and a priced service, so the order built from it has a customer and an item.
        AppointmentInfo a = appointment("钱七", 11, "001");
        a.setEstimateStartTime(DateUtil.addDay2Date(a.getEstimateStartTime(), 1));
        a.setEstimateEndTime(DateUtil.addDay2Date(a.getEstimateEndTime(), 1));
        Customer qian = new Customer();
        qian.setId("C-7");
        qian.setName("钱七");
        a.setCustomer(qian);
        a.setCustomerId("C-7");
        ServerInfo cut = new ServerInfo();
        cut.setServerNum("S1");
        cut.setName("洗剪吹");
        cut.setSellPrice(80.0);
        a.getAppointmentServerInfoList().get(0).setServerNum("S1");
        a.getAppointmentServerInfoList().get(0).setServerInfo(cut);
        AddOrUpdateAppointmentAgent book = new AddOrUpdateAppointmentAgent();
        book.setArguments(a, null, false);
        AppointmentInfo booked = book.doExecute();

        // The context from getInstance holds the order being built: addConsumptionByAppointment
        // fills it from the booking, and getConsumptionBySettlement reads it back as a Consumption
        // to save.
        ConsumptionContext context = ConsumptionContext.getInstance();
        context.addConsumptionByAppointment(booked); // 预约开单
        Consumption order = context.getConsumptionBySettlement();
        AddSetlementAgent save = new AddSetlementAgent();
        save.setConsumption(order, booked, false, null, null);
        run(save);
        // The saved order is fetched again by its number and loaded into the context, as reopening
        // does. Its first service record must still carry the service name.
        GetSettlementAgent open = new GetSettlementAgent();
        open.setArguments(order.getConsumptionNum());
        context.updateConsumption(run(open));
        assertEquals("洗剪吹", context.getServerRecordList().get(0).getServerName());
    }

    @Test
    void aWalkInsAppointmentOpensForModifyingWithHisDetail() throws Exception {
        AppointmentInfo a = appointment("Wang", 17, "001");
        a.setEstimateStartTime(DateUtil.addDay2Date(a.getEstimateStartTime(), 1));
        a.setEstimateEndTime(DateUtil.addDay2Date(a.getEstimateEndTime(), 1));
        // The walk-in customer is passed as the second setArguments argument rather than set on
        // the appointment; booked.getCustomer() returns it afterwards.
        Customer walkIn = new Customer(); // as the appointment screen makes him: an id, no member level
        walkIn.setId(java.util.UUID.randomUUID().toString());
        walkIn.setName("Wang");
        AddOrUpdateAppointmentAgent book = new AddOrUpdateAppointmentAgent();
        book.setArguments(a, walkIn, false);
        AppointmentInfo booked = book.doExecute();

        FetchCustomerDetailInfoByCustomerAgent detail = new FetchCustomerDetailInfoByCustomerAgent(); // 修改预约's left pane
        detail.setCustomer(booked.getCustomer());
        assertEquals("Wang", run(detail).getName());

        // The rename is saved by modifying the appointment (true), and the same detail agent then
        // returns the new name.
        booked.getCustomer().setName("Wang2"); // as 修改预约 writes the new arrival name into a walk-in
        AddOrUpdateAppointmentAgent modify = new AddOrUpdateAppointmentAgent();
        modify.setArguments(booked, null, true);
        modify.doExecute();
        assertEquals("Wang2", run(detail).getName());
    }
}
