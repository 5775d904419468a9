package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.enums.OrderBrandState;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandCategory;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.OrderBrandLog;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httpdao.Token;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the working queue (流水牌). Its categories
 * and the employees queued in each, in their turn order, are kept in the shop store; employees in no
 * category are listed in the pseudo category OTHER_CATEGORY. Every move, rest and return is logged for
 * OrderBrandLogServiceImpl (and, by SettlementServiceImpl, each rotation an order makes).
 */
public class OrderBrandCategoryServiceImpl implements OrderBrandCategoryService {

    static final String OTHER_CATEGORY = "OTHER_CATEGORY";

    static Employee employee(ShopStore store, String jobNumber) {
        List<Employee> l = store.list(Employee.class, e -> jobNumber != null && jobNumber.equals(e.getJobNumber()));
        return l.isEmpty() ? null : l.get(0);
    }

    /** A copy of the employee with the number of orders they are serving now. */
    private static Employee withProcessing(Employee stored) {
        if (stored == null) {
            return null;
        }
        Employee e = CashierServiceImpl.copy(stored);
        e.setProcessingCount(EmployeeAndCustomerServiceImpl.consumptions(e.getJobNumber(), ConsumptionStatusEnum.processing).size());
        return e;
    }

    static String operator() {
        Token t = AccountServer.token();
        return t == null ? null : (String) t.get("userId");
    }

    static List<OrderBrandEmployee> queue(ShopStore store, String categoryId) {
        List<OrderBrandEmployee> l = store.list(OrderBrandEmployee.class, o -> categoryId.equals(o.getOrderBrandCategoryId()));
        l.sort(Comparator.comparing(OrderBrandEmployee::getSortOrder, Comparator.nullsLast(Comparator.naturalOrder())));
        for (OrderBrandEmployee o : l) {
            o.setEmployee(withProcessing(employee(store, o.getEmployeeId())));
        }
        return l;
    }

    private static List<Employee> employees(List<OrderBrandEmployee> queue) {
        List<Employee> l = new ArrayList<>();
        for (OrderBrandEmployee o : queue) {
            l.add(o.getEmployee());
        }
        return l;
    }

    private static String order(List<OrderBrandEmployee> queue) {
        StringBuilder sb = new StringBuilder();
        for (OrderBrandEmployee o : queue) {
            sb.append(sb.length() > 0 ? "," : "").append(o.getEmployeeId());
        }
        return sb.toString();
    }

    static void log(ShopStore store, OrderBrandMoveType type, OrderBrandCategory category,
            List<OrderBrandEmployee> before, List<OrderBrandEmployee> after) {
        OrderBrandLog log = new OrderBrandLog();
        log.setId(store.nextId(OrderBrandLog.class));
        log.setMoveType(type);
        log.setCreateTime(new Date());
        log.setCreater(operator());
        log.setOrderCategory(category);
        log.setOriginalEmployeeOrder(order(before));
        log.setNewEmployeeOrder(order(after));
        log.setOriginalEmployeeList(employees(before));
        log.setNewEmployeeList(employees(after));
        store.add(OrderBrandLog.class, log.getId(), log);
    }

    private static void saveQueue(ShopStore store, String categoryId, List<OrderBrandEmployee> list) {
        for (OrderBrandEmployee o : queue(store, categoryId)) {
            store.delete(OrderBrandEmployee.class, o.getId());
        }
        if (list == null) {
            return;
        }
        double i = 0;
        for (OrderBrandEmployee o : list) {
            if (o.getId() == null) {
                o.setId(store.nextId(OrderBrandEmployee.class));
            }
            if (o.getSortOrder() == null) {
                o.setSortOrder(i);
            }
            if (o.getState() == null) {
                o.setState(OrderBrandState.normal);
            }
            o.setOrderBrandCategoryId(categoryId);
            o.setEmployee(null);
            store.add(OrderBrandEmployee.class, o.getId(), o);
            i++;
        }
    }

    @Override
    public List<OrderBrandInfo> getOrderBrandInfoList() throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<OrderBrandInfo> result = new ArrayList<>();
        List<String> queued = new ArrayList<>();
        for (OrderBrandCategory c : store.list(OrderBrandCategory.class, null)) {
            OrderBrandInfo info = new OrderBrandInfo();
            info.setCategory(c);
            info.setEmployeeLis(queue(store, c.getId()));
            for (OrderBrandEmployee o : info.getEmployeeLis()) {
                queued.add(o.getEmployeeId());
            }
            result.add(info);
        }
        List<OrderBrandEmployee> others = new ArrayList<>();
        for (Employee e : store.list(Employee.class, e -> !queued.contains(e.getJobNumber())
                && e.getRecordState() != com.altarex.aspi.common.enums.RecordState.deleted)) {
            OrderBrandEmployee o = new OrderBrandEmployee();
            o.setId(OTHER_CATEGORY + "_" + e.getJobNumber());
            o.setEmployeeId(e.getJobNumber());
            o.setOrderBrandCategoryId(OTHER_CATEGORY);
            o.setSortOrder((double) others.size());
            o.setState(e.getWorkState() == WorkStateEnum.rest ? OrderBrandState.reversal : OrderBrandState.normal);
            o.setEmployee(withProcessing(e));
            others.add(o);
        }
        if (!others.isEmpty()) {
            OrderBrandCategory c = new OrderBrandCategory();
            c.setId(OTHER_CATEGORY);
            c.setCategoryName("其他");
            OrderBrandInfo info = new OrderBrandInfo();
            info.setCategory(c);
            info.setEmployeeLis(others);
            result.add(info);
        }
        return result;
    }

    @Override
    public void addOrderBrandInfo(OrderBrandInfo info) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        OrderBrandCategory c = info.getCategory();
        if (c.getId() == null) {
            c.setId(store.nextId(OrderBrandCategory.class));
        }
        if (!store.add(OrderBrandCategory.class, c.getId(), c)) {
            throw new HttpRPCException("该分类已存在", HttpRPCException.ILLEGAL_PARAM);
        }
        saveQueue(store, c.getId(), info.getEmployeeLis());
    }

    @Override
    public void updateOrderBrandInfo(OrderBrandInfo info) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        OrderBrandCategory c = info.getCategory();
        if (!store.update(OrderBrandCategory.class, c.getId(), c)) {
            throw new HttpRPCException("该分类不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        saveQueue(store, c.getId(), info.getEmployeeLis());
    }

    @Override
    public void delOrderBrandInfo(String id) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        saveQueue(store, id, null);
        if (!store.delete(OrderBrandCategory.class, id)) {
            throw new HttpRPCException("该分类不存在", HttpRPCException.ILLEGAL_PARAM);
        }
    }

    /**
     * Sets the employee of this queue entry resting: the entry is turned over (翻牌) in every category and
     * the employee's work state becomes rest.
     */
    private Employee setResting(String orderBrandEmployeeId, boolean rest) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        OrderBrandEmployee entry = store.get(OrderBrandEmployee.class, orderBrandEmployeeId);
        if (entry == null) {
            throw new HttpRPCException("该员工不在流水牌中", HttpRPCException.ILLEGAL_PARAM);
        }
        for (OrderBrandEmployee o : store.list(OrderBrandEmployee.class, o -> entry.getEmployeeId().equals(o.getEmployeeId()))) {
            OrderBrandCategory c = store.get(OrderBrandCategory.class, o.getOrderBrandCategoryId());
            List<OrderBrandEmployee> before = queue(store, o.getOrderBrandCategoryId());
            o.setState(rest ? OrderBrandState.reversal : OrderBrandState.normal);
            if (rest) {
                log(store, OrderBrandMoveType.reversal, c, before, queue(store, o.getOrderBrandCategoryId()));
            }
        }
        Employee e = employee(store, entry.getEmployeeId());
        if (e != null) {
            e.setWorkState(rest ? WorkStateEnum.rest : WorkStateEnum.working);
        }
        return e;
    }

    @Override
    public Employee reversalOrderBrandEmployee(String orderBrandEmployeeId) throws HttpRPCException {
        return setResting(orderBrandEmployeeId, true);
    }

    @Override
    public Employee cancelOrderBrandEmployee(String orderBrandEmployeeId) throws HttpRPCException {
        return setResting(orderBrandEmployeeId, false);
    }

    /**
     * Stores the turn order the client computed for the moved employee's category and logs the move.
     */
    @Override
    public List<OrderBrandEmployee> moveOrderBrandEmployee(OrderBrandEmployee moved, OrderBrandMoveType moveType,
            List<OrderBrandEmployee> orderBrandEmployees) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        String categoryId = moved.getOrderBrandCategoryId();
        OrderBrandCategory c = store.get(OrderBrandCategory.class, categoryId);
        if (c == null) {
            throw new HttpRPCException("该分类不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        List<OrderBrandEmployee> before = queue(store, categoryId);
        for (OrderBrandEmployee o : orderBrandEmployees) {
            OrderBrandEmployee stored = store.get(OrderBrandEmployee.class, o.getId());
            if (stored != null && categoryId.equals(stored.getOrderBrandCategoryId())) {
                stored.setSortOrder(o.getSortOrder());
                if (o.getId().equals(moved.getId())) {
                    stored.setLatestMoveTime(new Date());
                }
            }
        }
        List<OrderBrandEmployee> after = queue(store, categoryId);
        log(store, moveType, c, before, after);
        return after;
    }

    /**
     * @return the first category, in the order they were made, that queues this employee; null if none
     */
    @Override
    public String getFirstCategoryIdByEmployeeId(String employeeId) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        for (OrderBrandCategory c : store.list(OrderBrandCategory.class, null)) {
            if (!store.list(OrderBrandEmployee.class, o -> c.getId().equals(o.getOrderBrandCategoryId())
                    && employeeId != null && employeeId.equals(o.getEmployeeId())).isEmpty()) {
                return c.getId();
            }
        }
        return null;
    }
}
