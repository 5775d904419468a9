package com.altarex.stubs;

import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the servers' databases (see README, "Stand-ins"): records held in memory, keyed by pojo type
 * and id, kept in the order they were added. Every shop has its own store; the account server has one too.
 * <p>
 * Usage in a shop service implementation (com.altarex.shop.server.rpcimpl.*):
 * <pre>
 *   ShopStore store = ShopStore.current();                  // the store of the shop this call is for
 *   String id = store.nextId(Employee.class);               // "1", "2", ... per type
 *   employee.setId(id); store.add(Employee.class, id, employee);
 *   Employee e = store.get(Employee.class, id);             // null when absent
 *   List&lt;Employee&gt; l = store.list(Employee.class, x -&gt; x.getName().contains(keyword));  // null filter: all
 *   store.update(Employee.class, id, employee);             // false when absent
 *   store.delete(Employee.class, id);                       // false when absent
 *   PageResult&lt;Employee&gt; p = ShopStore.page(l, pageIndex, pageSize);  // pageIndex from 1
 * </pre>
 */
public final class ShopStore {

    private static final Map<String, ShopStore> STORES = new HashMap<String, ShopStore>();

    private final Map<Class<?>, Map<Object, Object>> tables = new HashMap<Class<?>, Map<Object, Object>>();
    private final Map<Class<?>, Integer> lastIds = new HashMap<Class<?>, Integer>();

    private ShopStore() {
    }

    /**
     * @return the store with this name, created empty on first use
     */
    public static synchronized ShopStore of(String name) {
        ShopStore s = STORES.get(name);
        if (s == null) {
            s = new ShopStore();
            STORES.put(name, s);
        }
        return s;
    }

    /**
     * @return the store of the shop whose server URL (/shop-server/rpc/&lt;company id&gt;) the current call came to;
     *         calls to /shop-server/rpc itself share one store
     */
    public static ShopStore current() {
        String company = RpcDispatcherServlet.getRequest().getPathInfo();
        return of("shop" + (company == null ? "" : company));
    }

    /**
     * @return the store of the account server
     */
    public static ShopStore account() {
        return of("account");
    }

    private Map<Object, Object> table(Class<?> type) {
        Map<Object, Object> t = tables.get(type);
        if (t == null) {
            t = new LinkedHashMap<Object, Object>();
            tables.put(type, t);
        }
        return t;
    }

    public synchronized String nextId(Class<?> type) {
        Integer last = lastIds.get(type);
        int next = last == null ? 1 : last + 1;
        lastIds.put(type, next);
        return String.valueOf(next);
    }

    /**
     * @return false, storing nothing, when a record of that type and id exists already
     */
    public synchronized <T> boolean add(Class<T> type, Object id, T record) {
        return table(type).putIfAbsent(id, record) == null;
    }

    public synchronized <T> T get(Class<T> type, Object id) {
        return type.cast(table(type).get(id));
    }

    public synchronized <T> List<T> list(Class<T> type, Predicate<? super T> filter) {
        List<T> result = new ArrayList<T>();
        for (Object o : table(type).values()) {
            T t = type.cast(o);
            if (filter == null || filter.test(t)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * @return false, storing nothing, when there is no record of that type and id
     */
    public synchronized <T> boolean update(Class<T> type, Object id, T record) {
        return table(type).replace(id, record) != null;
    }

    public synchronized boolean delete(Class<?> type, Object id) {
        return table(type).remove(id) != null;
    }

    /**
     * @param pageIndex the page, counted from 1
     */
    public static <T> PageResult<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageIndex - 1) * pageSize));
        int to = Math.min(all.size(), from + Math.max(0, pageSize));
        return new PageResult<T>(all.size(), pageIndex, pageSize, new ArrayList<T>(all.subList(from, to)));
    }
}
