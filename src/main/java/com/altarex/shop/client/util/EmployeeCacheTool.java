/*
 * Holds one shared in-memory set of employees keyed by job number, filled by a full reload from
 * the server on a background thread. getCache creates the single instance on first use.
 * startSyncEmployee starts the thread, which runs doSyncEmployee and then notifies each registered
 * listener. Reads and direct edits go to a synchronized TreeMap, so employees come back ordered by
 * job number.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmployeeCacheTool {

    private Map<String, Employee> employeeMap = null;

    private static final long SYNC_INTERVAL = 3600 * 1000L;

    private static long lastSyncTime = -1;
    private static final int SYNC_USER_PAGE_SIZE = 2000;

    private static EmployeeCacheTool tool = null;

    /**
     * Set before the thread starts and cleared when it ends, with or without success, so a second
     * start while one is running returns at once.
     */
    private boolean isSyncing = false;

    /**
     * Copy-on-write, so listeners can be added while the sync thread is iterating over them.
     */
    private List<EmployeeCacheToolListener> listeners = null;

    public synchronized static EmployeeCacheTool getCache() {
        if (tool == null) {
            tool = new EmployeeCacheTool();
        }
        return tool;
    }

    private EmployeeCacheTool() {
        this.listeners = new CopyOnWriteArrayList<EmployeeCacheToolListener>();
        employeeMap = Collections.synchronizedMap(new TreeMap<String, Employee>());
    }

    public void addListener(EmployeeCacheToolListener lis) {
        // Duplicates, judged by equals, are ignored, so each listener is called once per sync.
        if (this.listeners.contains(lis)) {
            return;
        }
        this.listeners.add(lis);
    }

    /**
     * Returns a copy of the values in job-number order. Locking on the instance keeps it from
     * seeing a half-done reload, since doSyncEmployee holds the same lock.
     */
    public synchronized List<Employee> getAllUsers() {
        List<Employee> result = new ArrayList<Employee>();

        result.addAll(employeeMap.values());

        return result;
    }

    public void addEmployee(Employee employee) {
        // Stores a clone, while updateEmployee stores the caller's object itself.
        employeeMap.put(employee.getJobNumber(), employee.clone());
    }

    public void delEmployee(String employeeNum) {
        employeeMap.remove(employeeNum);
    }

    public void updateEmployee(Employee employee) {
        employeeMap.put(employee.getJobNumber(), employee);
    }

    public synchronized Employee getEmployeeByJobNumber(String jobNumber) {
        return employeeMap.get(jobNumber);

    }

    public void startSyncEmployee() throws Exception {
        if (this.isSyncing) {
            return;
        }
        this.isSyncing = true;
        Thread thd = new Thread(new Runnable() {
            public void run() {
                try {
                    doSyncEmployee();
                    isSyncing = false;
                    // Listeners run on the sync thread and only after a successful load; a failure
                    // just prints the stack trace.
                    fireOnSynced();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isSyncing = false;
                }
            }
        }, "EmployeeCache Sync Thread");
        thd.start();

    }

    private void fireOnSyncedFailed() {
    }

    private void fireOnSynced() {
        for (EmployeeCacheToolListener lis : this.listeners) {
            lis.onSynced();
        }
    }

    public synchronized void doSyncEmployee() throws Exception {
        EmployeeService emplyeeService = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        // Asks for page 1 with a page size of Integer.MAX_VALUE, so every employee comes in one
        // request.
        PageResult<Employee> pr = emplyeeService.getEmployeeByPage(1, Integer.MAX_VALUE, null);
        List<Employee> empls = pr.getPageList();
        // Clearing happens only after the fetch has returned, so a failed request keeps the old
        // entries; entries added through addEmployee are replaced by each reload.
        employeeMap.clear();
        for (Employee ee : empls) {
            employeeMap.put(ee.getJobNumber(), ee);
        }

    }

    /**
     * Empties the map and drops all listeners, but the instance stays and can be refilled by
     * another sync.
     */
    public void destroyCatchEmployee() {
        this.employeeMap.clear();
        this.listeners.clear();
    }

}
