/*
 * Keeps one process-wide copy of all employees, keyed by job number in a TreeMap and loaded page
 * by page over HTTP RPC. getAllUsers and getEmployeeByJobNumber load the map when it is null and
 * rebuild it after SYNC_INTERVAL milliseconds since lastSyncTime. The add, delete and update
 * methods patch only a loaded map. The synchronized methods share employeeMap and lastSyncTime;
 * startSyncEmployee and destroyCatchEmployee are not synchronized.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EmployeeCacheTool {

    /**
     * A TreeMap, so getAllUsers returns employees in ascending job-number order. Null means not
     * loaded.
     */
    private static Map<String, Employee> employeeMap = null;

    private final static long SYNC_INTERVAL = 1000 * 60 * 60L; //一个小时同步一次
    private static long lastSyncTime = -1L;

    private final static int SYNC_USER_PAGE_SIZE = 2000; // 每次同步用户多少条

    public synchronized static List<Employee> getAllUsers() {
        List<Employee> result = new ArrayList<Employee>();
        try {
            if (employeeMap == null) {
                syncEmployee();
                // Unlike the other caches, the first load here also records the sync time, so the
                // next rebuild waits a full interval.
                lastSyncTime = System.currentTimeMillis();
            } else if ((System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL) {
                syncEmployee();
                lastSyncTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            // Any sync failure silently replaces the map with an empty TreeMap, dropping loaded
            // employees without logging.
            employeeMap = new TreeMap<String, Employee>();
        }
        if (employeeMap != null) {
            result.addAll(employeeMap.values());
        }
        return result;
    }

    public synchronized static void addEmployee(Employee employee) {
        if (employeeMap != null) {
            // Stores employee.clone(), which returns an Employee directly, while updateEmployee
            // stores the caller's object.
            employeeMap.put(employee.getJobNumber(), employee.clone());
        }
    }

    public synchronized static void delEmployee(String employeeNum) {
        if (employeeMap != null) {
            // The argument is matched against job-number keys.
            employeeMap.remove(employeeNum);
        }
    }

    public synchronized static void updateEmployee(Employee employee) {
        if (employeeMap != null) {
            employeeMap.put(employee.getJobNumber(), employee);
        }
    }

    public synchronized static Employee getEmployeeByJobNumber(String jobNumber) {
        Employee fetched = null;
        // Without a map, the employee is fetched directly; addEmployee is then a no-op because the
        // map is null, so fetched carries the result.
        if (employeeMap == null) {
            EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
            try {
                fetched = service.getEmployee(jobNumber);
                addEmployee(fetched);
            } catch (HttpRPCException ex) {
                Logger.getLogger(EmployeeCacheTool.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if ((System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL) {
            try {
                syncEmployee();
                lastSyncTime = System.currentTimeMillis();
            } catch (Exception ex) {
                // A failed reload here is only printed, and the old map stays in use.
                ex.printStackTrace();
            }
        }
        // without a cache, fall back to the employee fetched directly from the server
        Employee user = employeeMap != null ? employeeMap.get(jobNumber) : fetched;
        // An unknown job number yields a new Employee holding only that job number.
        if (user == null) {
            user = new Employee();
            user.setJobNumber(jobNumber);
        }
        return user;
    }

    public static void startSyncEmployee() throws Exception {
        // Loads only when nothing is cached and leaves lastSyncTime unchanged.
        if (employeeMap == null) {
            syncEmployee();
        }
    }

    private static void syncEmployee() throws Exception {
        EmployeeService emplyeeService = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        int totalCount = emplyeeService.getAllEmployeeCount(); // 总记录数
        int start = 1;
        List<Employee> userList = null;
        Map<String, Employee> map = new TreeMap<String, Employee>();
        if (totalCount > 0) {
            // With totalCount 4500, start takes 1, 2001 and 4001, giving three requests ordered by
            // job number; 6001 ends the loop.
            while ((totalCount - start) >= 0) {
                userList = emplyeeService.getEmployeeByPageOrderbyJobNumber(start,
                        SYNC_USER_PAGE_SIZE, null).getPageList();
                start += SYNC_USER_PAGE_SIZE;
                if (userList != null) {
                    for (Employee user : userList) {
                        map.put(user.getJobNumber(), user.clone());
                    }
                }
            }
        }
        // Assigned only once every page has arrived, so a failure partway through keeps the
        // previous map.
        employeeMap = map;
    }

    public static void destroyCatchEmployee() {
        employeeMap = null;
    }
}
