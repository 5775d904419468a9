/*
 * Tests the working-queue (轮牌) agents against the server of one StubShopLogin, with three working
 * employees, 001 to 003, put in the company store before any test. A category is created through
 * AddWaterDishAgent with 001 then 002. GetWaterDishInfoAgent lists the categories followed by
 * OTHER_CATEGORY, which holds anyone in no category. The first test moves, rests and restores a
 * turn, reads the history and deletes the category. The second opens orders by rotation and checks
 * the rotate logs. Each test deletes the category it made, so neither finds the other's category
 * when it lists.
 */
package com.altarex.shop.client.agent.cashier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.enums.OrderBrandState;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandCategory;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.OrderBrandLog;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The working queue through its agents, against the stand-in shop server. */
class WorkingQueueAgentsTest {

    private static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        // Every employee starts working; 003 is never put in a category queue.
        for (String[] e : new String[][] { { "001", "小王" }, { "002", "小李" }, { "003", "小张" } }) {
            Employee emp = new Employee();
            emp.setJobNumber(e[0]);
            emp.setName(e[1]);
            emp.setWorkState(WorkStateEnum.working);
            store.add(Employee.class, e[0], emp);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * sortOrder is what places the employee in the queue: lower values come first.
     */
    private static OrderBrandEmployee entry(String jobNumber, double order) {
        OrderBrandEmployee o = new OrderBrandEmployee();
        o.setEmployeeId(jobNumber);
        o.setSortOrder(order);
        return o;
    }

    private static List<OrderBrandInfo> list() throws Exception {
        return new GetWaterDishInfoAgent().doExecute();
    }

    /**
     * Joins the employees' names in queue order, so an order comparison is one string equality.
     */
    private static String order(List<OrderBrandEmployee> queue) {
        StringBuilder sb = new StringBuilder();
        for (OrderBrandEmployee o : queue) {
            sb.append(o.getEmployee().getName());
        }
        return sb.toString();
    }

    /** Adds a working-queue category of 小王 then 小李. */
    private static void addQueue(String id, String name) throws Exception {
        OrderBrandCategory c = new OrderBrandCategory();
        c.setId(id);
        c.setCategoryName(name);
        OrderBrandInfo info = new OrderBrandInfo();
        info.setCategory(c);
        info.setEmployeeLis(new ArrayList<>(Arrays.asList(entry("001", 0), entry("002", 1))));
        AddWaterDishAgent add = new AddWaterDishAgent();
        add.setInfo(info);
        add.doExecute();
    }

    @Test
    void categoryQueueMoveRestAndHistory() throws Exception {
        addQueue("c1", "洗发");

        List<OrderBrandInfo> infos = list();
        // Two entries: the new category and OTHER_CATEGORY, which holds only 003.
        assertEquals(2, infos.size());
        assertEquals("小王小李", order(infos.get(0).getEmployeeLis()));
        assertEquals("OTHER_CATEGORY", infos.get(1).getCategory().getId());
        assertEquals("小张", order(infos.get(1).getEmployeeLis()));

        // the client swaps the turns, as a drag to the front does, and sends the whole queue
        List<OrderBrandEmployee> queue = infos.get(0).getEmployeeLis();
        // After the swap, 002 has 0.0 and 001 has 1.0. The local list keeps its old order, so
        // queue.get(0) is still 001 below.
        queue.get(0).setSortOrder(1.0);
        queue.get(1).setSortOrder(0.0);
        MoveOrderBrandAgent move = new MoveOrderBrandAgent();
        move.setArguments(queue.get(1), OrderBrandMoveType.forward, queue);
        // The server both returns and keeps the new order, as the second read shows.
        assertEquals("小李小王", order(move.doExecute()));
        assertEquals("小李小王", order(list().get(0).getEmployeeLis()));

        // Resting 001, now second in the fresh list, marks his turn reversal and his work state
        // rest. Cancelling the same entry puts him back to working.
        ReversalOrderBrandAgent rest = new ReversalOrderBrandAgent();
        rest.setOrderBrandEmployeeId(queue.get(0).getId());
        rest.doExecute();
        OrderBrandEmployee rested = list().get(0).getEmployeeLis().get(1);
        assertEquals(OrderBrandState.reversal, rested.getState());
        assertEquals(WorkStateEnum.rest, rested.getEmployee().getWorkState());
        CancelOrderBrandAgent back = new CancelOrderBrandAgent();
        back.setOrderBrandEmployeeId(queue.get(0).getId());
        back.doExecute();
        assertEquals(WorkStateEnum.working, list().get(0).getEmployeeLis().get(1).getEmployee().getWorkState());

        GetWaterDishHistoryLogAgent history = new GetWaterDishHistoryLogAgent();
        history.setArguments(OrderBrandMoveType.forward, null, 1, 10);
        // Only the one forward move is logged, with the order before and after it. The rest is
        // logged separately as reversal.
        List<OrderBrandLog> logs = history.doExecute().getPageList();
        assertEquals(1, logs.size());
        assertEquals(Arrays.asList("小王", "小李"), names(logs.get(0).getOriginalEmployeeList()));
        assertEquals(Arrays.asList("小李", "小王"), names(logs.get(0).getNewEmployeeList()));
        history.setArguments(OrderBrandMoveType.reversal, null, 1, 10);
        assertEquals(1, history.doExecute().getTotalCount());

        DeleteWaterDishAgent del = new DeleteWaterDishAgent();
        del.setInfo(infos.get(0));
        del.doExecute();
        // With the category deleted, all three employees fall into OTHER_CATEGORY, now the first
        // entry. A second delete fails because the category is gone.
        assertEquals("小王小李小张", order(list().get(0).getEmployeeLis()));
        assertThrows(HttpRPCException.class, del::doExecute);
    }

    /**
     * Opens an order for the employee as the order screen does after 选择服务人员 by 轮牌: he goes to the end
     * of his queue, and every queue shown is sent in its final order.
     */
    private static void openByRotation(String taken) throws Exception {
        // Holds one turn list per category id. LinkedHashMap keeps the order that list() gives.
        Map<String, List<ConsumptionServiceStaffRecord>> finals = new LinkedHashMap<>();
        for (OrderBrandInfo info : list()) {
            List<ConsumptionServiceStaffRecord> turns = new ArrayList<>();
            for (OrderBrandEmployee o : info.getEmployeeLis()) {
                ConsumptionServiceStaffRecord r = new ConsumptionServiceStaffRecord();
                r.setEmployeeId(o.getEmployeeId());
                turns.add(r);
            }
            // false sorts before true, so only the taken employee moves to the end. List.sort is
            // stable, so the rest keep their order; for example, 001 taken in [001, 002] gives
            // [002, 001].
            turns.sort((a, b) -> Boolean.compare(taken.equals(a.getEmployeeId()), taken.equals(b.getEmployeeId())));
            finals.put(info.getCategory().getId(), turns);
        }
        Consumption c = new Consumption();
        c.setMainServiceEmployee(taken);
        c.setStatus(ConsumptionStatusEnum.processing);
        // With var the anonymous type is kept, so the run() added here can be called to reach
        // doExecute.
        var add = new AddSetlementAgent() {
            Consumption run() throws Exception {
                return doExecute();
            }
        };
        add.setConsumption(c, null, false, finals, null);
        add.run();
    }

    /** Each queue that an order opened by 轮牌 changes is logged as 开单轮牌 with its order before and after. */
    @Test
    void anOrderLogsTheRotationOfEachQueueItChanges() throws Exception {
        addQueue("c2", "剪发");

        // 001's order turns 001,002 into 002,001, and 002's order turns it back, making two rotate
        // logs. 003 is alone in OTHER_CATEGORY, so his order changes nothing.
        openByRotation("001");
        openByRotation("002");
        openByRotation("003"); // 小张 is in no queue: his order changes none
        GetWaterDishHistoryLogAgent history = new GetWaterDishHistoryLogAgent();
        history.setArguments(OrderBrandMoveType.rotate, null, 1, 10);
        List<OrderBrandLog> logs = history.doExecute().getPageList();
        assertEquals(2, logs.size());
        // Logs come newest first: get(0) is 002's order and get(1) is 001's order in the new
        // category.
        assertEquals(Arrays.asList("小李", "小王"), names(logs.get(0).getOriginalEmployeeList()));
        assertEquals(Arrays.asList("小王", "小李"), names(logs.get(0).getNewEmployeeList()));
        assertEquals(Arrays.asList("小王", "小李"), names(logs.get(1).getOriginalEmployeeList()));
        assertEquals("剪发", logs.get(1).getOrderCategory().getCategoryName());
        // A null move type returns every type; the newest entry is still a rotation.
        history.setArguments(null, null, 1, 10);
        assertEquals(OrderBrandMoveType.rotate, history.doExecute().getPageList().get(0).getMoveType());

        // Removes this test's category so the other test's list starts from OTHER_CATEGORY alone.
        DeleteWaterDishAgent del = new DeleteWaterDishAgent();
        del.setInfo(list().get(0));
        del.doExecute();
    }

    /**
     * Employee names in list order, for comparing a log's before and after lists.
     */
    private static List<String> names(List<Employee> list) {
        List<String> l = new ArrayList<>();
        for (Employee e : list) {
            l.add(e.getName());
        }
        return l;
    }
}
