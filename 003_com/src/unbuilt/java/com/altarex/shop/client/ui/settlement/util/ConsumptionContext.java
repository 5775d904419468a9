/*
 * Keeps the one settlement the client is editing and turns each edit into changes on shared lists,
 * maps and the Consumption object. A settlement starts with addConsumption,
 * addConsumptionByAppointment or updateConsumption. Each of these first calls clearAllContent,
 * then loads the consumption, customer and record lists; the add, update and remove methods then
 * edit those lists and notify the context listeners. Coupon and card changes reprice the affected
 * service and product records and notify the discount listeners, and a customer change carries the
 * previous customer's unpaid cards over to a member. The reception screen writes move records,
 * final staff and changed queue states into the maps, and hasRotate compares those states with the
 * rotate states read from a loaded consumption. getConsumptionBySettlement then assembles a clone
 * of the consumption with the current lists for saving.
 */
package com.altarex.shop.client.ui.settlement.util;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * Singleton holding the settlement being edited: the consumption, customer, referrer, record lists
 * and the working-queue state from the reception screen. Mutating methods notify listeners. Only
 * getInstance is synchronized; no other method takes a lock.
 */
public class ConsumptionContext {

    /**
     * Created eagerly, so every caller of getInstance shares the same lists and maps. State from
     * one settlement stays here until the next clearAllContent.
     */
    private static final ConsumptionContext instance = new ConsumptionContext();

    /**
     * Private, so the static field is the only instance.
     */
    private ConsumptionContext() {
    }

    /**
     * The instance is created when the class loads, so the lock guards only this return.
     */
    public static synchronized ConsumptionContext getInstance() {
        return instance;
    }

    /**
     * Notified by fireContextChanged. A plain ArrayList allows duplicates, so a listener added
     * twice is called twice for each change.
     */
    private List<SettlementListener> listeners = new ArrayList<SettlementListener>();

    /**
     * Filled through addRecordDiscountChangeListener and notified by fireRecordDiscountChange
     * after coupons are stripped or repriced.
     */
    private List<SettlementCustomerChnageListener> customerChangeListeners = new ArrayList<SettlementCustomerChnageListener>();
    /**
     * Notified by fireMainServiceEmployeeChange. setMainServiceEmployee does not call that method,
     * so a change of main employee made there notifies none of these listeners.
     */
    private List<MainServiceEmployeeChangeListener> mainServiceEmployeeChangeListeners = new ArrayList<MainServiceEmployeeChangeListener>();
    /**
     * Notified by fireFamiliarEmployeeChange, which setNewOriginalFamiliarEmployee calls after it
     * stores a new familiar employee.
     */
    private List<FamiliarEmployeeChangeListener> familiarEmployeeChangeListeners = new ArrayList<FamiliarEmployeeChangeListener>();

    // 基础数据
    private Consumption consumption;// 消费对象(带入)
    /**
     * Resolved from the customer's familiar job number through the employee cache.
     * newFamiliarEmployee holds the choice made during this settlement.
     */
    private Employee originalFamiliarEmployee;// 常驻理疗师(客友对象)(带入)
    /**
     * Package-private. It is set by addConsumptionByAppointment and setAppointmentInfo and reset
     * to null by clearAllContent.
     */
    AppointmentInfo appointmentInfo;// 预约对象(带入)
    /**
     * Null after clearAllContent and after addConsumption, until changeCustomer sets it. Several
     * methods dereference it without a check, so they need a loaded customer first.
     */
    private Customer customer;// 客友
    /**
     * Holds only the first referrer of a loaded consumption. getConsumptionBySettlement gives it a
     * new id and the current customer id on every call.
     */
    private ReferrerInfo referrerInfo;// 引荐人
    /**
     * After updateConsumption this is the loaded consumption's own list object, so adds and
     * removes here change that list directly.
     */
    private List<ServerConsumptionRecord> serverRecordList = new ArrayList<ServerConsumptionRecord>();//服务产品清单
    /**
     * Replaced by the loaded consumption's list in updateConsumption, like the service list.
     */
    private List<TakeOutProductRecord> productRecordList = new ArrayList<TakeOutProductRecord>();
    /**
     * Cleared by changeCustomer, because consigned products belong to the customer who was
     * replaced.
     */
    private List<ConsignProductConsumeRecord> consignProductRecordList = new ArrayList<ConsignProductConsumeRecord>();
    /**
     * Holds only wallet records of type supplement. addSupplementWalletConsumptionRecord merges a
     * recharge into an existing one with the same config id instead of adding a second entry.
     */
    private List<WalletConsumptionRecord> supplementRecordList = new ArrayList<WalletConsumptionRecord>();// 充值集合数据
    /**
     * Holds only wallet records of type createCord. Each card's config is also added to the
     * customer's discount configs, so that recharges and coupons can refer to it.
     */
    private List<WalletConsumptionRecord> newDiscountRecordList = new ArrayList<WalletConsumptionRecord>();// 卡项
    /**
     * Keyed by category id; the values are the final staff records of each category.
     */
    private Map<String, List<ConsumptionServiceStaffRecord>> finallyWorkingQueueMap = new HashMap<String, List<ConsumptionServiceStaffRecord>>();
    // 接待界面移位所得 ConsumptionServiceStaffRecord 记录
    private Map<String, List<ConsumptionServiceStaffRecord>> workingQueueMoveRecordMap = new HashMap<String, List<ConsumptionServiceStaffRecord>>();
    // 在接待界面所换状态记录的WorkingQueueState
    private Map<String, Map<String, WorkingQueueState>> changeStateOfServiceMap = new HashMap<String, Map<String, WorkingQueueState>>();
    // 在接待步骤的 ConsumptionServiceStaffRecord 中已有WorkingQueueState为 rotate 的
    private Map<String, Map<String, WorkingQueueState>> oldRotateStatOfServiceMap = new HashMap<String, Map<String, WorkingQueueState>>();
    /**
     * Replaced by the loaded consumption's map, which can be null; readers therefore check for
     * null.
     */
    private Map<String, List<OrderBrandEmployee>> dbWaterDishCategoryMap = new HashMap<String, List<OrderBrandEmployee>>();
    /**
     * Copied from the loaded consumption and written back by getConsumptionBySettlement. It has no
     * effect on prices or times here.
     */
    private SelectionTimeTypeEnum waitingTime;
    /**
     * Has a setter but no getter in this class. It is only passed through to the assembled
     * consumption.
     */
    private SelectionTimeTypeEnum expectTime;
    /**
     * getConsumptionBySettlement prefers this over originalFamiliarEmployee when it writes the
     * customer's familiar job number. updateConsumption and changeCustomer start it equal to the
     * original.
     */
    private Employee newFamiliarEmployee;

    /**
     * 通过项目编号获取ServerConsumptionRecord
     *
     * @param serverNum
     * @return
     */
    public ServerConsumptionRecord getServerConsumptionRecordByServerNum(String serverNum) {
        // A null or empty number returns null. With duplicate numbers, the first record in list
        // order wins.
        if (!StringUtil.isEmpty(serverNum)) {
            // The number is compared with serverNum.equals, so a record whose own server number is
            // null does not throw and simply does not match.
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (serverNum.equals(serverConsumptionRecord.getServerNum())) {
                    return serverConsumptionRecord;
                }
            }
        }
        return null;
    }

    /**
     * 通过InventoryId获取TakeOutProductRecord
     *
     * @param inventoryId
     * @return
     */
    public TakeOutProductRecord getTakeOutProductRecordByInventoryId(String inventoryId) {
        // A null or empty id returns null, and the first matching record wins.
        if (!StringUtil.isEmpty(inventoryId)) {
            // The id is compared with inventoryId.equals, so a record with a null inventory id
            // cannot match and does not throw.
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (inventoryId.equals(takeOutProductRecord.getInventoryId())) {
                    return takeOutProductRecord;
                }
            }
        }
        return null;
    }

    /**
     * Removes every segment equal to delStr but keeps the separators, so segment positions are
     * preserved. Example: removing "B" from "A;B;C" gives "A;;C", and removing "C" gives "A;B;".
     * source must not be null.
     */
    private String deleteEmployeeFromServiceEmployeeList(String source, String delStr) {
        // String.split drops trailing empty segments, so "A;B;" with nothing removed comes back as
        // "A;B". Empty segments in the middle are kept: "A;;C" stays "A;;C".
        String[] ss = source.split(";");
        String jobNumList = "";
        for (int i = 0; i < ss.length; i++) {
            String str = ss[i];
            // Whole segments are compared, so removing "A1" leaves "A12" in place. Every segment
            // equal to delStr is dropped, not just the first.
            if (!str.equals(delStr)) {
                jobNumList += ss[i];
            }
            // A separator follows every original segment except the last, whether or not that
            // segment was dropped.
            if (i < ss.length - 1)
                jobNumList += ";";
        }
        return jobNumList;
    }

    /**
     * Prepends addStr unless it is already a segment; a null or empty source is treated as "".
     * Example: adding "D" to "A;B" gives "D;A;B", and adding "A" returns "A;B" unchanged.
     */
    private String addEmployeeFromServiceEmployeeList(String source, String addStr) {
        // A null source would throw on split, so it is turned into "" first.
        if (StringUtil.isEmpty(source)) {
            source = "";
        }
        // "".split(";") yields one empty segment, so an empty source reaches the search with [""].
        String[] ss = source.split(";");
        boolean find = false;
        for (int i = 0; i < ss.length; i++) {
            String str = ss[i];
            if (str.equals(addStr)) {
                find = true;
                break;
            }
        }
        // The source is returned as it was, so any trailing or empty segments stay untouched.
        if (find) {
            return source;
        }
        // Without this check an empty source would give "D;", with a trailing separator.
        if (StringUtil.isEmpty(source))
            return addStr;
        return addStr + ";" + source;
    }

    /**
     * 删除指定员工
     *
     * @param e
     */
    private void deleteServiceEmployee(Employee e) {
        // A null employee leaves every record as it is.
        if (e != null) {
            // Runs over the service, product, recharge and card records. Consign records are not
            // touched. List.remove(Object) uses Employee equality and removes only the first equal
            // entry.
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                // An empty job-number string is left as it is, rather than run through split.
                if (!StringUtil.isEmpty(serverConsumptionRecord.getJobNumber())) {
                    // If the employee's job number is null, no segment equals it and the string
                    // comes back rebuilt without changes.
                    String jobNumList = deleteEmployeeFromServiceEmployeeList(serverConsumptionRecord.getJobNumber(), e.getJobNumber());
                    serverConsumptionRecord.setJobNumber(jobNumList);
                }
                if (serverConsumptionRecord.getEmployees() != null) {
                    serverConsumptionRecord.getEmployees().remove(e);// 删除
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getJobNumber())) {
                    String jobNumList = deleteEmployeeFromServiceEmployeeList(takeOutProductRecord.getJobNumber(), e.getJobNumber());
                    takeOutProductRecord.setJobNumber(jobNumList);
                }
                if (takeOutProductRecord.getEmployees() != null) {
                    takeOutProductRecord.getEmployees().remove(e);
                }
            }
            for (WalletConsumptionRecord walletConsumptionRecord : supplementRecordList) {
                if (!StringUtil.isEmpty(walletConsumptionRecord.getJobNumber())) {
                    String jobNumList = deleteEmployeeFromServiceEmployeeList(walletConsumptionRecord.getJobNumber(), e.getJobNumber());
                    walletConsumptionRecord.setJobNumber(jobNumList);
                }
                if (walletConsumptionRecord.getEmployees() != null) {
                    walletConsumptionRecord.getEmployees().remove(e);
                }
            }
            for (WalletConsumptionRecord walletConsumptionRecord : newDiscountRecordList) {
                if (!StringUtil.isEmpty(walletConsumptionRecord.getJobNumber())) {
                    String jobNumList = deleteEmployeeFromServiceEmployeeList(walletConsumptionRecord.getJobNumber(), e.getJobNumber());
                    walletConsumptionRecord.setJobNumber(jobNumList);
                }
                if (walletConsumptionRecord.getEmployees() != null) {
                    walletConsumptionRecord.getEmployees().remove(e);
                }
            }
        }
    }

    /**
     * 添加新员工，添加员工时，首先判断之前是否添加过这个员工，如果有，则不添加
     *
     * @param e
     */
    private void addServiceEmployee(Employee e) {
        // A null employee changes nothing. Otherwise the employee is added to every record of the
        // four lists that delete also covers.
        if (e != null) {
            // No empty check is needed here, because addEmployeeFromServiceEmployeeList turns a
            // null or empty job-number string into the job number alone.
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {

                // Example: a record with "A;B" and employee D gets "D;A;B". A record already
                // holding D keeps its string.
                String jobNumList = addEmployeeFromServiceEmployeeList(serverConsumptionRecord.getJobNumber(), e.getJobNumber());
                serverConsumptionRecord.setJobNumber(jobNumList);
                if (serverConsumptionRecord.getEmployees() != null) {
                    // indexOf uses Employee equality, so an equal but distinct instance is treated
                    // as present and is not added.
                    if (serverConsumptionRecord.getEmployees().indexOf(e) < 0) {
                        // Inserted at index 0, matching the prepend order of the job-number
                        // string.
                        serverConsumptionRecord.getEmployees().add(0, e);
                    }
                } else {
                    // A record without an employee list gets a new list holding only this
                    // employee.
                    List<Employee> list = new ArrayList<Employee>();
                    list.add(e);
                    serverConsumptionRecord.setEmployees(list);
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                String jobNumList = addEmployeeFromServiceEmployeeList(takeOutProductRecord.getJobNumber(), e.getJobNumber());
                takeOutProductRecord.setJobNumber(jobNumList);
                if (takeOutProductRecord.getEmployees() != null) {
                    if (takeOutProductRecord.getEmployees().indexOf(e) < 0) {
                        takeOutProductRecord.getEmployees().add(0, e);
                    }
                } else {
                    List<Employee> list = new ArrayList<Employee>();
                    list.add(e);
                    takeOutProductRecord.setEmployees(list);
                }
            }
            for (WalletConsumptionRecord walletConsumptionRecord : supplementRecordList) {
                String jobNumList = addEmployeeFromServiceEmployeeList(walletConsumptionRecord.getJobNumber(), e.getJobNumber());
                walletConsumptionRecord.setJobNumber(jobNumList);
                if (walletConsumptionRecord.getEmployees() != null) {
                    if (walletConsumptionRecord.getEmployees().indexOf(e) < 0) {
                        walletConsumptionRecord.getEmployees().add(0, e);
                    }
                } else {
                    List<Employee> list = new ArrayList<Employee>();
                    list.add(e);
                    walletConsumptionRecord.setEmployees(list);
                }
            }
            for (WalletConsumptionRecord walletConsumptionRecord : newDiscountRecordList) {
                String jobNumList = addEmployeeFromServiceEmployeeList(walletConsumptionRecord.getJobNumber(), e.getJobNumber());
                walletConsumptionRecord.setJobNumber(jobNumList);
                if (walletConsumptionRecord.getEmployees() != null) {
                    if (walletConsumptionRecord.getEmployees().indexOf(e) < 0) {
                        walletConsumptionRecord.getEmployees().add(0, e);
                    }
                } else {
                    List<Employee> list = new ArrayList<Employee>();
                    list.add(e);
                    walletConsumptionRecord.setEmployees(list);
                }
            }
        }
    }

    /**
     * 设置主服务员工
     */
    public Employee setMainServiceEmployee(Employee mainServiceEmployee, Boolean useFamiliarEmployee, boolean asFamiliarEmployee) {
        // 原客
        if (useFamiliarEmployee) {
            // 设置主服务员工组
            if (originalFamiliarEmployee == null) {
                // With useFamiliarEmployee set and no familiar employee known, the main employee
                // is cleared on the consumption. The customer's familiar number is left as it was.
                // useFamiliarEmployee is a Boolean that is unboxed, so it must not be null.
                consumption.setMainServiceEmployee(null);
                consumption.setMainServiceEmployeeObj(null);
            } else {
                // Requires a loaded consumption and customer. The familiar number written here is
                // overwritten later by getConsumptionBySettlement, which takes it from
                // newFamiliarEmployee or originalFamiliarEmployee.
                consumption.setMainServiceEmployee(originalFamiliarEmployee.getJobNumber());
                consumption.setMainServiceEmployeeObj(originalFamiliarEmployee);
                customer.setFamiliarEmployeeNum(originalFamiliarEmployee.getJobNumber());
            }
            // Returns the employee now set as main, which is null when no familiar employee is
            // known.
            return originalFamiliarEmployee;
        } else {
            // 设置主服务员工组
            Employee result = null;
            // A null mainServiceEmployee clears the main employee instead of leaving the previous
            // one.
            if (mainServiceEmployee != null) {
                consumption.setMainServiceEmployee(mainServiceEmployee.getJobNumber());
                consumption.setMainServiceEmployeeObj(mainServiceEmployee);
                result = mainServiceEmployee;
            } else {
                consumption.setMainServiceEmployee(null);
                consumption.setMainServiceEmployeeObj(null);
            }
            // 设为长期
            if (asFamiliarEmployee && mainServiceEmployee != null) {
                // Only the customer's familiar number is changed; newFamiliarEmployee and
                // originalFamiliarEmployee stay as they were.
                customer.setFamiliarEmployeeNum(mainServiceEmployee.getJobNumber());
            }
            // The result is null exactly when the consumption's main employee was cleared.
            return result;
        }
    }

    /**
     * 没有客友的情况
     */
    public void addConsumption(Employee mainServiceEmployee) {
        // The context is a singleton, so all state from the previous settlement is reset first.
        clearAllContent();
        // No customer, customer id or status is set here. changeCustomer can later attach a
        // customer to this consumption.
        consumption = new Consumption();
        // The random UUID is the consumption number that records, cards and referrers created
        // later copy.
        consumption.setConsumptionNum(UUID.randomUUID().toString());
        // 设置主服务员工组
        if (mainServiceEmployee != null) {
            consumption.setMainServiceEmployee(mainServiceEmployee.getJobNumber());
            consumption.setMainServiceEmployeeObj(mainServiceEmployee);
        }
        // 设置时间
        Calendar calendar = Calendar.getInstance();
        // The time comes from ClientContext.getCurrentTime, not the local clock.
        calendar.setTime(ClientContext.getCurrentTime());
        consumption.setStartTime(calendar.getTime());
        consumption.setEndTime(calendar.getTime());
        // Start and end are equal at first. addServerConsumptionRecord moves the end later by each
        // service's estimate, for example from 10:00 to 11:30 for a 90-minute service.
        fireContextChanged();
    }

    /**
     * 带入预约单信息,进行结算
     */
    public void addConsumptionByAppointment(AppointmentInfo appointmentInfo) {
        clearAllContent();
        // Assigned after clearAllContent, which sets appointmentInfo to null.
        this.appointmentInfo = appointmentInfo;
        // The appointment's customer must be non-null, since its familiar number is read straight
        // away.
        customer = appointmentInfo.getCustomer();
        consumption = new Consumption();// 新建Consumption实体
        // Only originalFamiliarEmployee is resolved here; newFamiliarEmployee stays null, unlike
        // in updateConsumption.
        if (!StringUtil.isEmpty(customer.getFamiliarEmployeeNum())) {
            originalFamiliarEmployee = EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
        }
        // 设置时间
        Calendar c = Calendar.getInstance();
        c.setTime(ClientContext.getCurrentTime());
        // 消费编号
        String consumptionNum = UUID.randomUUID().toString();
        // The same number is copied onto every service record, staff record and consumables record
        // built below.
        consumption.setConsumptionNum(consumptionNum);
        // Consumption 状态
        consumption.setStatus(ConsumptionStatusEnum.temporaryStorage);
        // The customer id comes from the appointment itself, not from the customer object.
        consumption.setCustomerId(appointmentInfo.getCustomerId());

        // The four sums are boxed Doubles. Each += unboxes and reboxes them.
        Double amountPrice = 0.0;//消费总金额
        Double totalPrice = 0.0;//原价
        Double discountAfterPrice = 0.0;//折扣后价格
        Double estimateTime = 0.0;//估计时间(所有项目的时间之和)
        //如果有预约项目则转消费单
        List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();

        // With no appointment services, the else branch sets all prices to 0.0 and gives equal
        // start and end times.
        if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
            for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                // An entry without a server number, or without a ServerInfo, is skipped whole. It
                // adds no price, no time and no record.
                if (!StringUtil.isEmpty(appointmentServerInfo.getServerNum())) {
                    ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
                    if (serverInfo != null) {
                        // A null sell price adds 0 to the totals, but the record's own prices
                        // below are set to that null.
                        amountPrice += serverInfo.getSellPrice() == null ? 0.0 : serverInfo.getSellPrice();
                        // All three totals get the same sell price, since no discount is applied
                        // at this stage. Example: services at 88.0 and 120.0 give 208.0 for the
                        // amount, total and discounted price.
                        totalPrice += serverInfo.getSellPrice() == null ? 0.0 : serverInfo.getSellPrice();
                        discountAfterPrice += serverInfo.getSellPrice() == null ? 0.0 : serverInfo.getSellPrice();
                        // The estimates are summed in minutes and truncated only once, at the end.
                        // 45.5 + 30.0 = 75.5 becomes 75 minutes.
                        estimateTime += serverInfo.getEstimateTime() == null ? 0.0 : serverInfo.getEstimateTime();
                        // 创建消费服务记录
                        ServerConsumptionRecord record = new ServerConsumptionRecord();
                        // The record id is set before the staff record is built, because the staff
                        // record stores it as its service record id.
                        record.setId(UUID.randomUUID().toString());
                        record.setConsumptionNum(consumptionNum);
                        record.setServerName(serverInfo.getName());
                        record.setServerNum(serverInfo.getServerNum());
                        record.setCustomerId(appointmentInfo.getCustomerId());
                        // Every appointment service becomes one record with number 1, so repricing
                        // later gives sell price × 1.
                        record.setNumber(1);//对应当前次数
                        //计算 应收 实收
                        record.setSellPrice(serverInfo.getSellPrice());
                        record.setShouldPrice(serverInfo.getSellPrice());
                        record.setPracticalPrice(serverInfo.getSellPrice());

                        //员工在ServerConsumptionRecord 保存JobNumber
                        record.setJobNumber(appointmentServerInfo.getJobNumber());
                        // The ServerInfo object is attached to the record. Repricing later
                        // multiplies its sell price, and removing the record subtracts its
                        // estimate from the end time.
                        record.setServerInfo(appointmentServerInfo.getServerInfo());
                        // 设置主服务员工
                        record.setMainServiceEmployee(appointmentServerInfo.getJobNumber());
                        // generate ConsumptionServiceStaffRecord
                        List<Employee> employeeList = new ArrayList<Employee>();
                        //add staff
                        if (!StringUtil.isEmpty(appointmentServerInfo.getJobNumber())) {
                            // The employee list holds whatever the cache returns for the job
                            // number.
                            employeeList.add(EmployeeCacheTool.getCache().getEmployeeByJobNumber(appointmentServerInfo.getJobNumber()));

                            // A staff record in state appoint is made only when the appointment
                            // names an employee. Otherwise serviceStaffRecords is not set on the
                            // record.
                            ConsumptionServiceStaffRecord staffRecord = new ConsumptionServiceStaffRecord();
                            // The staff record uses the consumption's number and the appointment's
                            // job number as its employee id.
                            staffRecord.setConsumptionNum(consumption.getConsumptionNum());
                            staffRecord.setEmployeeId(appointmentServerInfo.getJobNumber());
                            // The move time comes from the local clock, while the start and end
                            // times come from ClientContext.getCurrentTime.
                            staffRecord.setEmployeeLastMoveTime(new Date());
                            // Each staff record gets its own random id.
                            staffRecord.setId(UUID.randomUUID().toString());
                            staffRecord.setServerConsumptionRecordId(record.getId());
                            staffRecord.setWorkingQueueState(WorkingQueueState.appoint);
                            // The category comes from the appointment service, and
                            // buildOldStateOfServiceMap compares such category ids with
                            // "OTHER_CATEGORY".
                            staffRecord.setOrderBrandCategoryId(appointmentServerInfo.getCategory());

                            List<ConsumptionServiceStaffRecord> serviceStaffRecords = new ArrayList<ConsumptionServiceStaffRecord>();
                            serviceStaffRecords.add(staffRecord);
                            record.setServiceStaffRecords(serviceStaffRecords);
                        }

                        // Set even when empty, so a record without an appointed employee gets an
                        // empty list rather than null.
                        record.setEmployees(employeeList);

                        // 生成 consumablesProductRecords 对象并从对应的ServerInfo中取关键数据
                        List<ServerConsumables> sclist = serverInfo.getServerConsumablesList();
                        // Each consumables record carries only the consumption number, the server
                        // number and the product id from the service's consumables list.
                        if (sclist != null) {
                            // A null consumables list leaves the record's consumables unset, while
                            // an empty one gives an empty list.
                            List<ConsumablesProductRecord> cprList = new ArrayList<ConsumablesProductRecord>();
                            record.setConsumablesProductRecords(cprList);

                            for (ServerConsumables sc : sclist) {
                                ConsumablesProductRecord scRecord = new ConsumablesProductRecord();
                                scRecord.setConsumptionNum(consumption.getConsumptionNum());
                                scRecord.setServerNum(serverInfo.getServerNum());
                                scRecord.setDistributorProductId(sc.getDistributorProductId());
                                cprList.add(scRecord);
                            }
                        }

                        // Records keep the order of the appointment's service list.
                        serverRecordList.add(record);
                    }
                }
            }
            // The totals are written only in this branch. The else branch writes 0.0 directly.
            consumption.setAmountPrice(amountPrice);
            consumption.setTotalPrice(totalPrice);
            consumption.setDiscountAfterPrice(discountAfterPrice);
            // The start time is read from the Calendar before the add below changes it.
            consumption.setStartTime(c.getTime());
            // The start time is read before this add, because the same Calendar then becomes the
            // end time.
            c.add(Calendar.MINUTE, estimateTime.intValue());
        } else {
            consumption.setAmountPrice(0.0);
            consumption.setTotalPrice(0.0);
            consumption.setDiscountAfterPrice(0.0);
            consumption.setStartTime(c.getTime());
        }
        // Example: a start of 10:00 with 75 estimated minutes gives an end of 11:15. Without
        // services the end equals the start.
        consumption.setEndTime(c.getTime());

        // Listeners run once, after the whole consumption and all records are built.
        fireContextChanged();
    }

    /**
     * 修改Consumption实体，与存储接待区界面所设置状态数据
     */
    public void updateConsumption(Consumption consumption) {
        // Clearing first means lists from an earlier settlement are replaced, not merged with the
        // loaded ones.
        clearAllContent();
        this.consumption = consumption;
        // The loaded consumption must carry a non-null customer, since its familiar number is read
        // at once.
        customer = consumption.getCustomer();
        if (!StringUtil.isEmpty(customer.getFamiliarEmployeeNum())) {
            originalFamiliarEmployee = EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
            // Starting newFamiliarEmployee equal to the original means that saving without changes
            // writes the same familiar number back.
            newFamiliarEmployee = originalFamiliarEmployee;
        }
        // Only the first referrer is kept. A null or empty referrer list leaves referrerInfo null.
        referrerInfo = consumption.getReferrerInfos() == null || consumption.getReferrerInfos().isEmpty() ? null : consumption.getReferrerInfos().get(0);
        // The loaded list itself is used, so service records added or removed here also change the
        // consumption's list.
        serverRecordList = consumption.getServerConsumptionRecords();

        // Must run after serverRecordList is assigned, since it reads the staff records of the
        // loaded service records.
        buildOldStateOfServiceMap();

        // As with the service list, the loaded product and consign lists are used directly.
        productRecordList = consumption.getTakeOutProductRecords();
        consignProductRecordList = consumption.getConsignProductConsumeRecords();
        //分类
        if (consumption.getWalletConsumptionRecords() != null) {
            // Wallet records of any other type are not copied into the context, and
            // getConsumptionBySettlement rebuilds the wallet list from the supplement and card
            // lists alone.
            for (WalletConsumptionRecord record : consumption.getWalletConsumptionRecords()) {
                if (WalletConsumptionEnum.supplement == record.getType()) {
                    supplementRecordList.add(record);
                }
                if (WalletConsumptionEnum.createCord == record.getType()) {
                    newDiscountRecordList.add(record);
                }
            }
        }
        // The two time selections are copied so that getConsumptionBySettlement can write them
        // back.
        waitingTime = consumption.getWaitingTime();
        expectTime = consumption.getExpectTime();
        // Listeners are notified only after every list and map has been filled.
        fireContextChanged();
    }

    /**
     * 修改
     */
    public void updateServerConsumptionRecord(ServerConsumptionRecord record) {
        // List.remove uses equals, so an equal instance replaces the old one. The record always
        // ends up last in the list, and one that was absent is simply appended.
        serverRecordList.remove(record);
        serverRecordList.add(record);
        fireContextChanged();
    }

    /**
     * 修改消费服务记录(起始与截止时间)
     *
     * @param startTime 起始时间
     * @param endTime   截止时间
     */
    public void setConsumptionTimeRange(Date startTime, Date endTime) {
        // No null check and no listener. Requires a loaded consumption.
        consumption.setStartTime(startTime);
        consumption.setEndTime(endTime);
    }

    /**
     * 修改
     */
    public void updateTakeOutProductRecord(TakeOutProductRecord record) {
        // Same remove-then-append as for service records: the updated record moves to the end.
        productRecordList.remove(record);
        productRecordList.add(record);
        fireContextChanged();
    }

    /**
     * 修改
     */
    public void updateConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
        // An absent record is appended, so this doubles as an add.
        consignProductRecordList.remove(record);
        consignProductRecordList.add(record);
        fireContextChanged();
    }

    /**
     * 修改
     */
    public void updateSupplementWalletConsumptionRecord(WalletConsumptionRecord record) {
        // Removing first keeps a second equal entry from being added. The record then moves to the
        // end.
        supplementRecordList.remove(record);
        supplementRecordList.add(record);
        // Marks the record with mergePrice true, while both paths of the add method set false.
        record.setMergePrice(true);
        // The card's config is looked up in the full config list from SettlementUtil, not in the
        // record's own config object.
        List<CustomerDiscountConfig> list = SettlementUtil.getAllCustomerDiscountConfig();
        // findDiscountConfigById must find the config, because originalDiscount is dereferenced
        // below without a null check.
        CustomerDiscountConfig originalDiscount = SettlementUtil.findDiscountConfigById(list,
                record.getCustomerDiscountConfigId());
        // number counts the service and product records whose coupon is this card, and amount adds
        // up their practical prices. Both are compared with the card's limits below.
        int number = 0;
        double amount = 0.0;
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            // A record is matched when its coupon id equals the recharge's config id. Both must be
            // non-empty.
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount += serverConsumptionRecord.getPracticalPrice();
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount += takeOutProductRecord.getPracticalPrice();
            }
        }
        // Example: a card limited to 2 uses with 3 matching records gives 2 < 3, so every matching
        // record is reset.
        boolean isServerTakeOutChanged = false;
        // A null use count means no count limit is applied; only the stored-money test can then
        // trigger the reset.
        if (originalDiscount.getNumber() != null && originalDiscount.getNumber() < number) {
            isServerTakeOutChanged = true;
        }
        // Example: a stored-value card holding 300.0 with records of 176.0 and 176.0 gives 352.0 >
        // 300.0, so all matching records lose the coupon.
        if (originalDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard
                && originalDiscount.getStoredMoney() < amount) {
            isServerTakeOutChanged = true;
        }
        // The reset is all or nothing: every record on this card is repriced, not just the ones
        // over the limit.
        if (isServerTakeOutChanged) {
            // The match test is the same as in the counting loop above, so exactly the counted
            // records are reset.
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    // Repricing needs a non-null ServerInfo with a sell price. Should price and
                    // practical price both become sellPrice × number, for example 88.0 × 2 =
                    // 176.0.
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    // Practical price equals should price after the reset, since no discount is
                    // left.
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }

            // Product records are repriced from their inventory, not from a ServerInfo.
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    // Products are repriced as inventory sell price × number. Example: 25.0 × 3 =
                    // 75.0 for both should and practical price.
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
            // Discount listeners run before context listeners, so views that re-read discounts are
            // updated before the general refresh.
            fireRecordDiscountChange();
        }
        // Context listeners are notified whether or not any record was repriced.
        fireContextChanged();
    }

    /**
     * 修改
     */
    public void updateNewDiscountWalletConsumptionRecord(WalletConsumptionRecord record) {
        newDiscountRecordList.remove(record);
        newDiscountRecordList.add(record);
        fireContextChanged();
    }

    /**
     * 移除
     */
    public void removeServerConsumptionRecord(ServerConsumptionRecord record) {
        // Matched with equals, so an equal instance removes the stored record.
        serverRecordList.remove(record);
        if (record.getServerInfo() != null && record.getServerInfo().getEstimateTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(consumption.getEndTime());
            // Subtracts the same truncated minutes that addServerConsumptionRecord added, as long
            // as the estimate has not changed in between.
            c.add(Calendar.MINUTE, -record.getServerInfo().getEstimateTime().intValue());
            consumption.setEndTime(c.getTime());
        }
        // Listeners are notified even when the record was not in the list.
        fireContextChanged();
    }

    /**
     * 移除
     */
    public void removeTakeOutProductRecord(TakeOutProductRecord record) {
        // Removes the first equal product record and notifies the listeners.
        productRecordList.remove(record);
        fireContextChanged();
    }

    /**
     * 移除
     */
    public void removeConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
        // Removes the first equal consign record and notifies the listeners.
        consignProductRecordList.remove(record);
        fireContextChanged();
    }

    /**
     * 移除
     */
    public void removeSupplementWalletConsumptionRecord(WalletConsumptionRecord record) {
        // The recharge is removed first. The card's limits are then checked against the records
        // still using it, in the same way as on update.
        supplementRecordList.remove(record);
        List<CustomerDiscountConfig> list = SettlementUtil.getAllCustomerDiscountConfig();
        // The config must be found for this id, because its number and coupon type are read
        // without a null check.
        CustomerDiscountConfig originalDiscount = SettlementUtil.findDiscountConfigById(list,
                record.getCustomerDiscountConfigId());
        // Counts and sums only the records whose coupon id equals this recharge's config id.
        int number = 0;
        double amount = 0.0;
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount += serverConsumptionRecord.getPracticalPrice();
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount += takeOutProductRecord.getPracticalPrice();
            }
        }
        boolean isServerTakeOutChanged = false;
        // A null use count skips the count test. For a stored-value card, the balance test still
        // applies.
        if (originalDiscount.getNumber() != null && originalDiscount.getNumber() < number) {
            isServerTakeOutChanged = true;
        }
        // The balance is taken from the looked-up config, whose stored money is unboxed here.
        if (originalDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard
                && originalDiscount.getStoredMoney() < amount) {
            isServerTakeOutChanged = true;
        }
        // If neither limit is exceeded, records keep their coupon and only the context listeners
        // run.
        if (isServerTakeOutChanged) {
            // Every record on the card is reset, including those within the limits.
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    // Needs a ServerInfo with a sell price. Example: 88.0 × 1 = 88.0.
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());                }
            }

            // Products on the card are reset in the same way as the services above.
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    // Repriced from the inventory sell price times the record's number.
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
            // Runs before the context listeners, as in the update method.
            fireRecordDiscountChange();
        }
        // Context listeners are notified in every case, even when no record was repriced.
        fireContextChanged();
    }

    /**
     * 移除
     */
    public void removeNewDiscountWalletConsumptionRecord(WalletConsumptionRecord record) {
        // Removes the card record itself. Its config, its recharges and the coupons on records are
        // handled below.
        newDiscountRecordList.remove(record);
        // Requires a customer with a non-null config list. contains and remove both use
        // CustomerDiscountConfig equality.
        if (customer.getCustomerDiscountConfigs().contains(record.getCustomerDiscountConfig())) {
            // Only the first equal config is removed from the customer.
            customer.getCustomerDiscountConfigs().remove(record.getCustomerDiscountConfig());
        }

        // 联动充值卡
        Iterator<WalletConsumptionRecord> iterator = supplementRecordList.iterator();
        // An explicit Iterator is used, so recharges can be removed while the list is walked
        // without a ConcurrentModificationException.
        while (iterator.hasNext()) {
            // A recharge is tied to the card only through its config id.
            WalletConsumptionRecord walletConsumptionRecord = iterator.next();
            // A recharge with no config id is kept, and the null check avoids calling equals on
            // null.
            if (walletConsumptionRecord.getCustomerDiscountConfigId() != null && walletConsumptionRecord.getCustomerDiscountConfigId().equals(record.getCustomerDiscountConfigId())) {
                // Each recharge on the removed card is dropped, because the card no longer exists.
                iterator.remove();
            }
        }

        // 联动项目
        boolean isServerTakeOutChanged = false;
        // Unlike the recharge methods, nothing is counted or compared with limits. Every record
        // using the card is reset.
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                serverConsumptionRecord.setDiscountCouponId(null);
                serverConsumptionRecord.setCustomerDiscountConfig(null);
                serverConsumptionRecord.setDiscount(null);
                // Services are repriced from the ServerInfo sell price times the record's number.
                serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                isServerTakeOutChanged = true;
            }
        }
        // Products on the card lose their coupon and are repriced from the inventory.
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                takeOutProductRecord.setDiscountCouponId(null);
                takeOutProductRecord.setCustomerDiscountConfig(null);
                takeOutProductRecord.setDiscount(null);
                // Example: an inventory price of 40.0 with number 2 gives 80.0.
                takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                isServerTakeOutChanged = true;
            }
        }
        // Discount listeners fire only when at least one record was repriced; context listeners
        // always fire.
        if (isServerTakeOutChanged) {
            // Skipped when no record used the card.
            fireRecordDiscountChange();
        }
        // Context listeners are notified even if nothing matched.
        fireContextChanged();
    }

    /**
     * 添加
     */
    public void addServerConsumptionRecord(ServerConsumptionRecord record) {
        // Appended at the end. Requires a loaded consumption with an end time whenever the record
        // has an estimate.
        serverRecordList.add(record);
        // Without a ServerInfo or an estimate, the record is added but the end time stays as it
        // is.
        if (record.getServerInfo() != null && record.getServerInfo().getEstimateTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(consumption.getEndTime());
            // The estimate is truncated per record. Example: an end of 11:00 with 45.9 minutes
            // becomes 11:45.
            c.add(Calendar.MINUTE, record.getServerInfo().getEstimateTime().intValue());
            consumption.setEndTime(c.getTime());
        }
        // Listeners see the new record and the new end time together.
        fireContextChanged();
    }

    /**
     * 添加
     */
    public void addTakeOutProductRecord(TakeOutProductRecord record) {
        // Appended with no duplicate check, so the same record can be listed twice.
        productRecordList.add(record);
        fireContextChanged();
    }

    /**
     * 添加
     */
    public void addConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
        // Appended with no duplicate check.
        consignProductRecordList.add(record);
        fireContextChanged();
    }

    /**
     * 添加
     */
    public void addSupplementWalletConsumptionRecord(WalletConsumptionRecord record) {
        // 圈定范围
        WalletConsumptionRecord wcRecord = null;
        // Each recharge already in the list needs a non-null config id, since equals is called on
        // it. The first match wins.
        for (WalletConsumptionRecord wcr : supplementRecordList) {
            // Matching is by card config id, so a second recharge of the same card is merged, not
            // listed.
            if (wcr.getCustomerDiscountConfigId().equals(record.getCustomerDiscountConfigId())) {
                wcRecord = wcr;
                break;
            }
        }
        // 处理
        if (null == wcRecord) {
            // Both the new and the merged record get mergePrice false, the opposite of the true
            // set on update.
            record.setMergePrice(false);
            // A recharge for a card not yet in the list is added as given.
            supplementRecordList.add(record);
        } else {
            // The merge edits the existing record and its config in place. The incoming record
            // itself is not kept.
            wcRecord.setMergePrice(false);
            // 相应CustomerDiscountConfig
            CustomerDiscountConfig oldConfig = wcRecord.getCustomerDiscountConfig();
            // Both configs must be non-null, and their balances are unboxed for the sums below.
            CustomerDiscountConfig newConfig = record.getCustomerDiscountConfig();
            // 价格
            oldConfig.setCashBalance(oldConfig.getCashBalance() + newConfig.getCashBalance());
            // Example: a cash balance of 500.0 plus 300.0 gives 800.0, and a present balance of
            // 50.0 plus 30.0 gives 80.0. Stored money is summed the same way.
            oldConfig.setPresentBalance(oldConfig.getPresentBalance() + newConfig.getPresentBalance());
            // The merged stored money is what the stored-value test in the update and remove
            // methods compares against.
            oldConfig.setStoredMoney(oldConfig.getStoredMoney() + newConfig.getStoredMoney());
            // 实收款项
            wcRecord.setAmount(wcRecord.getAmount() + record.getAmount());
            // The paid amount and the present amount are summed in the same way, for example 500.0
            // + 300.0 = 800.0.
            wcRecord.setPresentAmount(wcRecord.getPresentAmount() + record.getPresentAmount());
            // 员工组
            List<Employee> oldEmps = wcRecord.getEmployees();
            // The incoming employees are read before any merge, so their order is kept when they
            // are appended.
            List<Employee> newEmps = record.getEmployees();
            // With no incoming employees, both the job-number string and the employee list stay as
            // they were.
            if (newEmps != null && newEmps.size() > 0) {
                // An existing non-empty list is extended in place, so other holders of that list
                // see the added employees.
                if (oldEmps != null && !oldEmps.isEmpty()) {
                    // contains uses Employee equality, so an employee is not listed twice.
                    for (Employee emp : newEmps) {
                        if (!oldEmps.contains(emp)) {
                            oldEmps.add(emp);
                        }
                    }
                } else {
                    // With no previous employees, the incoming list object itself is adopted.
                    oldEmps = newEmps;
                }
                // The job-number string is rebuilt from the merged list with a trailing separator.
                // Example: employees A and B give "A;B;".
                String empArray = "";
                // The job-number string is rebuilt from the merged list, so it always agrees with
                // the list after a merge.
                for (Employee emp : oldEmps) {
                    // Example: employees A and B give "A;B;". split later drops the trailing empty
                    // segment.
                    empArray += emp.getJobNumber() + ";";
                }
                // Any old string is replaced, so job numbers without a matching Employee are lost.
                wcRecord.setJobNumber(empArray);
                // Set even when the list was extended in place, which covers the case where the
                // incoming list was adopted.
                wcRecord.setEmployees(oldEmps);
            }

        }
        // Listeners are notified after a new add and after a merge alike.
        fireContextChanged();
    }

    /**
     * 添加
     */
    public void addNewDiscountWalletConsumptionRecord(WalletConsumptionRecord record) {
        // The card record is added even when it has no config.
        newDiscountRecordList.add(record);
        if (record.getCustomerDiscountConfig() != null) {
            CustomerDiscountConfig config = record.getCustomerDiscountConfig();
            // Requires a loaded customer and consumption; both are dereferenced here.
            config.setCustomerId(customer.getId());
            // false marks the card as unpaid. changeCustomer carries unpaid cards to the new
            // customer, and getConsumptionBySettlement submits only unpaid cards.
            config.setIsPayment(false);
            // The card is tied to this consumption through its number.
            config.setConsumptionNum(consumption.getConsumptionNum());
            // Copying the id lets recharges and record coupons match this card by config id.
            record.setCustomerDiscountConfigId(config.getId());
            // Sets the same config object back on the record.
            record.setCustomerDiscountConfig(config);
            // A customer without a config list gets a new list, so the add below cannot fail on
            // null.
            if (customer.getCustomerDiscountConfigs() == null) {
                customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
            }
            // Appended without a duplicate check. removeNewDiscountWalletConsumptionRecord takes
            // it off again.
            customer.getCustomerDiscountConfigs().add(config);
        }
        fireContextChanged();
    }

    /**
     * 修改客友基础信息
     */
    public void updateCustomerBasicInfo(Customer c) {
        // Copies only the listed profile fields. Id, familiar number, cards and consigned products
        // are kept, and no listener is notified.
        if (c != null) {
            customer.setName(c.getName());
            customer.setGender(c.getGender());
            customer.setBirthday(c.getBirthday());
            customer.setMobile(c.getMobile());
            customer.setWechat(c.getWechat());
            customer.setAddress(c.getAddress());
            customer.setQq(c.getQq());
            customer.setEmail(c.getEmail());
            customer.setMemo(c.getMemo());
            customer.setMemberLevel(c.getMemberLevel());
            customer.setMemberLabel(c.getMemberLabel());
        }
    }

    /**
     * 修改客友
     */
    public void changeCustomer(Customer c) {
        // 客友卡项(当前尚未付款)
        List<CustomerDiscountConfig> newConfig = new ArrayList<CustomerDiscountConfig>();
        // The previous customer can be null, for example after addConsumption. Then no cards are
        // carried over.
        if (customer != null && customer.getCustomerDiscountConfigs() != null && customer.getCustomerDiscountConfigs().size() > 0) {
            // Only cards that are not yet paid are collected. Paid cards belong to the previous
            // customer.
            for (CustomerDiscountConfig customerDiscountConfig : customer.getCustomerDiscountConfigs()) {
                if (!customerDiscountConfig.isIsPayment()) {
                    newConfig.add(customerDiscountConfig);
                }
            }
        }

        // newConfig只包括客友更换时还未付款的customerDiscountConfig
        customer = c;
        // c must be non-null; it is dereferenced here and below. The member level decides whether
        // cards survive.
        if (customer.getMemberLevel() != null) {
            if (customer.getCustomerDiscountConfigs() == null) {
                // A member without cards adopts the collected list object itself.
                customer.setCustomerDiscountConfigs(newConfig);
            } else {
                // A member with cards keeps them and gains only the carried cards that are not
                // already equal to one of them.
                List<CustomerDiscountConfig> toAddConfig = new ArrayList<CustomerDiscountConfig>();
                for (CustomerDiscountConfig config : newConfig) {
                    // contains relies on CustomerDiscountConfig equality, so a card c already
                    // holds is not added twice.
                    if (!customer.getCustomerDiscountConfigs().contains(config)) {
                        // Collected in a separate list, so the customer's list is not changed
                        // while contains is still scanning it.
                        toAddConfig.add(config);
                    }
                }
                // Appended after the scan, in the order of the previous customer's list.
                customer.getCustomerDiscountConfigs().addAll(toAddConfig);
            }
        } else {
            // For a non-member, newConfig is emptied. Every coupon on every record is then
            // stripped below, and all recharge and card records are cleared.
            newConfig.clear();
        }

        // The familiar employee is looked up again for the new customer. Without a familiar number
        // it becomes null.
        if (!StringUtil.isEmpty(customer.getFamiliarEmployeeNum())) {
            originalFamiliarEmployee = EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
        } else {
            originalFamiliarEmployee = null;
        }
        // Any familiar employee chosen earlier is dropped and replaced by c's own familiar
        // employee, or by null.
        newFamiliarEmployee = originalFamiliarEmployee;
        // Consign product consumption is cleared on every customer change, member or not.
        consignProductRecordList.clear();
        // The consumption can be null here. The records are still given the new customer id below.
        if (consumption != null) {
            consumption.setCustomer(c);
            consumption.setCustomerId(c.getId());

        }
        // The referrer is kept but moved to the new customer.
        if (referrerInfo != null) {
            referrerInfo.setCustomerId(c.getId());
        }
        // Every service record moves to the new customer.
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            serverConsumptionRecord.setCustomerId(c.getId());
            // A record keeps its coupon only if it matches a carried unpaid card. Coupons from the
            // new customer's own earlier cards are stripped as well, since newConfig holds only
            // carried cards.
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())) {
                // 标记剔除(如果消费项目优惠券不在客友优惠券范围，将剔除掉)
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, serverConsumptionRecord.getDiscountCouponId());
                // Example: a record on carried card k1 keeps its discount, while one on card k2
                // that was not carried is reset.
                if (!isUse) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    // Needs a ServerInfo with a sell price. Example: 88.0 × 2 = 176.0.
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }
        }

        // Product records move to the new customer and are checked the same way.
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            takeOutProductRecord.setCustomerId(c.getId());
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())) {
                // Checked against the carried cards only, as for the service records.
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, takeOutProductRecord.getDiscountCouponId());
                if (!isUse) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    // Reset products are repriced from the inventory, for example 25.0 × 3 = 75.0.
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }

        }

        // Read from the new customer, the same test that emptied newConfig above.
        if (customer.getMemberLevel() == null) {
            // 不是会员(充值与卡项不存在)
            supplementRecordList.clear();
            // Card records go with the recharges, because a non-member keeps no cards.
            newDiscountRecordList.clear();
        } else {
            // 充值
            Iterator<WalletConsumptionRecord> it = supplementRecordList.iterator();
            // An Iterator is used, so failing recharges can be removed during the walk.
            while (it.hasNext()) {
                // A recharge's config id must be non-null, since isUseByCustomerDiscountConfig
                // calls equals on it.
                WalletConsumptionRecord walletConsumptionRecord = it.next();
                // 标记剔除(如果充值消费不在客友充值卡项范围，将剔除掉)
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, walletConsumptionRecord.getCustomerDiscountConfigId());
                // A recharge is kept only if its card is among the carried unpaid cards.
                if (!isUse) {
                    it.remove();

                } else {
                    // Kept recharges take both the customer object and its id.
                    walletConsumptionRecord.setCustomer(c);
                    walletConsumptionRecord.setCustomerId(c.getId());
                }
            }

            // 卡项
            for (WalletConsumptionRecord walletConsumptionRecord : newDiscountRecordList) {
                // Card records are kept for a member without any check, and only move to the new
                // customer.
                walletConsumptionRecord.setCustomer(c);
                walletConsumptionRecord.setCustomerId(c.getId());
            }
        }
        // Context listeners run first, then the discount listeners.
        fireContextChanged();
        // Both listener kinds fire even when no record was repriced.
        fireRecordDiscountChange();
    }

    /**
     * 增加新增客友寄存产品
     */
    public void addNewCustomerConsignProduct(ConsignProduct consignProduct) {
        // Requires a loaded customer and consumption. A customer without a list starts a new one.
        List<ConsignProduct> consignProducts = customer.getConsignProducts();
        if (consignProducts == null) {
            consignProducts = new ArrayList<ConsignProduct>();
        }
        // Equality decides whether the product is already consigned.
        if (consignProducts.contains(consignProduct)) {
            for (ConsignProduct product : consignProducts) {
                if (product.equals(consignProduct)) {
                    // The argument is updated first, so the consumption list below receives the
                    // merged total rather than the new quantity alone.
                    consignProduct.setResidue(product.getResidue() + consignProduct.getResidue());
                    // Example: stored residue 2 plus incoming 3 gives 5. Both the argument and the
                    // stored entry end up at 5.
                    product.setResidue(consignProduct.getResidue());
                }
            }
        } else {
            // A product not yet consigned is added as given.
            consignProducts.add(consignProduct);
        }
        // Set again, so a newly created list is attached to the customer.
        customer.setConsignProducts(consignProducts);
        // 提升客友等级
        customer.setMemberLevel(MemberLevelEnum.normal);
        // 消费单的寄存产品
        List<ConsignProduct> consignProductList = consumption.getConsignProductList();
        // The consumption keeps its own list of consigned products, apart from the customer's.
        if (consignProductList == null) {
            consignProductList = new ArrayList<ConsignProduct>();
        }
        // Uses the argument's residue, which already holds the merged total.
        if (consignProductList.contains(consignProduct)) {
            for (ConsignProduct product : consignProductList) {
                if (product.equals(consignProduct)) {
                    // In the example the consumption's entry is also set to 5.
                    product.setResidue(consignProduct.getResidue());
                }
            }
        } else {
            // A product not yet on the consumption is added as given.
            consignProductList.add(consignProduct);
        }
        // Set again, so a newly created list is attached to the consumption.
        consumption.setConsignProductList(consignProductList);
        // The member level is set to normal, whatever it was before, and then listeners are
        // notified.
        fireContextChanged();
    }

    /**
     * 修改引荐人
     */
    public void setReferrerInfo(ReferrerInfo referrerInfo) {
        // The referrer is stored as given and listeners are notified.
        this.referrerInfo = referrerInfo;
        fireContextChanged();
    }

    public List<SettlementListener> getListeners() {
        // Returns the live list, so changes by the caller change who is notified.
        return listeners;
    }

    /**
     * 获取主服务员工
     */
    public Employee getMainServiceEmployee() {
        // Looks the employee up on every call and stores the result on the consumption as its main
        // employee object.
        if (consumption != null && !StringUtil.isEmpty(consumption.getMainServiceEmployee())) {
            Employee emp = EmployeeCacheTool.getCache().getEmployeeByJobNumber(consumption.getMainServiceEmployee());
            consumption.setMainServiceEmployeeObj(emp);
            return emp;
        }
        return null;
    }

    /**
     * Returns the working consumption itself, not a clone.
     */
    public Consumption getBasicConsumption() {
        return consumption;
    }

    /**
     * 从SettlementPanel汇总产生Consumption
     */
    public Consumption getConsumptionBySettlement() {
        // Requires a loaded consumption. The clone carries the fields set below; the working
        // consumption's own record lists are not replaced.
        Consumption c = consumption.clone();
        // 组装成引用对象
        c.setCustomer(customer);
        // Without a referrer, the clone keeps whatever referrer list the clone carries.
        if (referrerInfo != null) {
            List<ReferrerInfo> list = new ArrayList<ReferrerInfo>();
            // A new id on each call, so calling this twice gives the same referrer two different
            // ids.
            referrerInfo.setId(UUID.randomUUID().toString());
            referrerInfo.setConsumptionNum(consumption.getConsumptionNum());
            referrerInfo.setCustomerId(customer.getId());
            list.add(referrerInfo);
            c.setReferrerInfos(list);
        }
        // The service, product and consign lists are the context's own list objects.
        c.setServerConsumptionRecords(serverRecordList);
        // 零售产品消费记录及水单
        c.setTakeOutProductRecords(productRecordList);
        // 寄存产品消费记录
        c.setConsignProductConsumeRecords(consignProductRecordList);
        // 钱包消费记录
        List<WalletConsumptionRecord> walletRecord = new ArrayList<WalletConsumptionRecord>();
        // A new list, with recharges first and then cards. Wallet records of other types from a
        // loaded consumption are not in it.
        walletRecord.addAll(supplementRecordList);
        walletRecord.addAll(newDiscountRecordList);
        // The two source lists stay separate in the context.
        c.setWalletConsumptionRecords(walletRecord);
        // 客友新增消费卡项记录
        List<CustomerDiscountConfig> notPayDiscountList = new ArrayList<CustomerDiscountConfig>();
        // The list is attached first and filled afterwards. Only cards still unpaid are submitted.
        c.setCustomerDiscountConfigs(notPayDiscountList);
        // Without a customer, the unpaid-card list stays empty and no familiar number is written.
        if (customer != null) {
            // 客友
            if (customer.getCustomerDiscountConfigs() != null) {
                // Each card with isPayment false is submitted, including cards carried over from a
                // previous customer.
                for (CustomerDiscountConfig config : customer.getCustomerDiscountConfigs()) {
                    if (!config.isIsPayment()) {
                        notPayDiscountList.add(config);
                    }
                }
            }
            // 原客
            if (newFamiliarEmployee != null) {
                // newFamiliarEmployee wins. Example: original A and new B give familiar number B.
                customer.setFamiliarEmployeeNum(newFamiliarEmployee.getJobNumber());
            } else if (originalFamiliarEmployee == null) {
                // Both are null, so the familiar number is cleared.
                customer.setFamiliarEmployeeNum(null);
            } else {
                // Reached when no new familiar employee was chosen but an original exists, as
                // after addConsumptionByAppointment.
                customer.setFamiliarEmployeeNum(originalFamiliarEmployee.getJobNumber());
            }
        }

        // 设置消费实收
        c.setAmountPrice(SettlementUtil.calculatePracticalPrice());
        // The amount price is replaced by SettlementUtil.calculatePracticalPrice, not the totals
        // set when the consumption was loaded.
        c.setWaitingTime(waitingTime);
        c.setExpectTime(expectTime);
        return c;
    }

    public Customer getCustomer() {
        return customer;
    }

    public ReferrerInfo getReferrerInfo() {
        return referrerInfo;
    }

    public List<ServerConsumptionRecord> getServerRecordList() {
        return serverRecordList;
    }

    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo;
    }

    public List<TakeOutProductRecord> getProductRecordList() {
        return productRecordList;
    }

    public List<ConsignProductConsumeRecord> getConsignProductRecordList() {
        return consignProductRecordList;
    }

    public List<WalletConsumptionRecord> getSupplementRecordList() {
        return supplementRecordList;
    }

    public List<WalletConsumptionRecord> getNewDiscountRecordList() {
        return newDiscountRecordList;
    }
    /*=============================添加移除界面====================================*/
    public void addListener(SettlementListener listener) {
        // No duplicate check, so adding a listener twice makes it run twice.
        listeners.add(listener);
    }

    public void removeListener(SettlementListener listener) {
        // Removes only the first equal entry.
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        // Clears only the context listeners. The other three lists are untouched.
        listeners.clear();
    }

    /**
     * A listener must not add or remove listeners during the callback, because the ArrayList
     * iterator would throw ConcurrentModificationException.
     */
    protected void fireContextChanged() {
        // Listeners run in the order they were added.
        for (SettlementListener l : listeners) {
            l.onContextChange();
        }
    }

    /*=============================优惠变化监听====================================*/
    public void addRecordDiscountChangeListener(SettlementCustomerChnageListener listener) {
        // Adds to the list that fireRecordDiscountChange walks.
        customerChangeListeners.add(listener);
    }

    public void removeRecordDiscountChangeListener(SettlementCustomerChnageListener listener) {
        customerChangeListeners.remove(listener);
    }

    public void removeAllRecordDiscountChangeListeners() {
        // Only discount listeners are cleared.
        customerChangeListeners.clear();
    }

    /*=============================主服务员工变化监听====================================*/
    public void addMainServiceEmployeeChangeListener(MainServiceEmployeeChangeListener listener) {
        // Adds to the list that fireMainServiceEmployeeChange walks.
        mainServiceEmployeeChangeListeners.add(listener);
    }

    public void removeMainServiceEmployeeChangeListener(MainServiceEmployeeChangeListener listener) {
        mainServiceEmployeeChangeListeners.remove(listener);
    }

    public void removeMainServiceEmployeeChangeListeners() {
        mainServiceEmployeeChangeListeners.clear();
    }

    protected void fireMainServiceEmployeeChange() {
        // Listeners run in the order they were added.
        for (MainServiceEmployeeChangeListener l : mainServiceEmployeeChangeListeners) {
            l.onMainServiceEmployeeChanged();
        }
    }

    /*=============================客友变化====================================*/
    protected void fireRecordDiscountChange() {
        // Called after coupons are stripped or repriced, and at the end of every changeCustomer.
        for (SettlementCustomerChnageListener l : customerChangeListeners) {
            l.onRecordDiscountChange();
        }
    }

    /**
     * 是否是使用客友优惠
     *
     * @param newConfig
     * @param discountCouponId
     * @return
     */
    private boolean isUseByCustomerDiscountConfig(List<CustomerDiscountConfig> newConfig, String discountCouponId) {
        // newConfig and discountCouponId must be non-null. A coupon counts as in use only when it
        // equals some config's id.
        for (CustomerDiscountConfig customerDiscountConfig : newConfig) {
            if (discountCouponId.equals(customerDiscountConfig.getId())) {
                return true;
            }
        }

        // An empty newConfig returns false for every coupon, so every coupon is stripped.
        return false;
    }

    /**
     * 返回原常驻理疗师
     *
     * @return
     */
    public Employee getOriginalFamiliarEmployee() {
        // The familiar employee of the customer as loaded; changes are tracked separately in
        // newFamiliarEmployee.
        return originalFamiliarEmployee;
    }

    public Map<String, List<ConsumptionServiceStaffRecord>> getWorkingQueueMoveRecord() {
        // Returns the live map, so callers can change the stored move records.
        return this.workingQueueMoveRecordMap;
    }

    /**
     * Returns null for a category with no move records.
     */
    public List<ConsumptionServiceStaffRecord> getMoveRecordsByCategoryID(String categoryID) {
        // The stored list itself is returned, not a copy.
        List<ConsumptionServiceStaffRecord> list = workingQueueMoveRecordMap.get(categoryID);
        return list;
    }

    /**
     * 在接待处移位后，将之前的移位记录一起保存起来
     *
     * @param changeStateRecordMap
     */
    public void addMoveRecord2Category(Map<String, List<ConsumptionServiceStaffRecord>> changeStateRecordMap) {
        // Records are appended on every call, so sending the same records twice stores them twice.
        for (Entry<String, List<ConsumptionServiceStaffRecord>> entry : changeStateRecordMap.entrySet()) {
            String categoryID = entry.getKey();
            List<ConsumptionServiceStaffRecord> recordList = entry.getValue();
            // Null or empty lists are skipped, so no empty category is created.
            if (recordList == null || recordList.size() <= 0) {
                continue;
            }
            // Example: a category holding two moves that receives three more ends with five.
            List<ConsumptionServiceStaffRecord> list = workingQueueMoveRecordMap.get(categoryID);
            if (list == null) {
                list = new ArrayList<ConsumptionServiceStaffRecord>();
                workingQueueMoveRecordMap.put(categoryID, list);
            }
            list.addAll(recordList);
        }
    }

    /**
     * 在接待处保存所有大类的最终服务员工
     *
     * @param categoryFinalStaffMap
     */
    public void changeFinallyWorkingQueue(Map<String, List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap) {
        // Categories in the argument replace the stored lists whole, and categories not in the
        // argument keep theirs.
        for (Entry<String, List<ConsumptionServiceStaffRecord>> entry : categoryFinalStaffMap.entrySet()) {
            String category = entry.getKey();
            List<ConsumptionServiceStaffRecord> records = entry.getValue();
            // A null list in the argument is stored as null.
            finallyWorkingQueueMap.put(category, records);
        }
    }

    public Map<String, List<ConsumptionServiceStaffRecord>> getFinallyWorkingQueue() {
        return this.finallyWorkingQueueMap;
    }

    /**
     * A null argument clears the map; otherwise the given map object itself becomes the context's
     * map.
     */
    public void replaceFinallyWorkingQueueMap(Map<String, List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap) {
        // The argument map object itself becomes the context's map, so later changes by the caller
        // show here.
        if (categoryFinalStaffMap == null) {
            finallyWorkingQueueMap.clear();
        } else
            finallyWorkingQueueMap = categoryFinalStaffMap;
    }

    /**
     * Merges states from the reception screen. A service id seen for the first time adopts the
     * incoming map object, if it is non-empty. For a known service id, only employees already
     * present get their state overwritten; new employee ids are ignored. Example: with {e1}
     * stored, incoming {e1:rotate, e2:rotate} changes only e1.
     */
    public void replaceChangeStateOfServiceEmployee(Map<String, Map<String, WorkingQueueState>> map) {
        // A null or empty map leaves all states unchanged.
        if (map == null || map.size() <= 0) {
            return;
        }
        for (Entry<String, Map<String, WorkingQueueState>> entry : map.entrySet()) {
            String serviceID = entry.getKey();
            Map<String, WorkingQueueState> value = entry.getValue();
            // Looked up before the merge, so the stored map decides which employees may change.
            Map<String, WorkingQueueState> empStateMap = changeStateOfServiceMap.get(serviceID);
            if (empStateMap == null) {
                if (value != null && value.size() > 0) {
                    // The incoming map object is stored, so later calls to
                    // changeStateOfServiceEmployee write into it.
                    changeStateOfServiceMap.put(serviceID, value);
                }
                continue;
            }

            // For a known service id, the incoming value map must be non-null.
            for (Entry<String, WorkingQueueState> entry1 : value.entrySet()) {
                String employeeID = entry1.getKey();
                WorkingQueueState state = entry1.getValue();
                if (empStateMap.containsKey(employeeID)) {
                    // Only an existing employee id gets a new state.
                    empStateMap.put(employeeID, state);
                }
            }
        }

    }

    /**
     * Creates the per-service map on first use, then sets or overwrites the employee's state.
     */
    public void changeStateOfServiceEmployee(String serviceID, String employeeID, WorkingQueueState state) {
        // Unlike the replace method, this adds employees that were not stored before.
        Map<String, WorkingQueueState> empStateMap = this.changeStateOfServiceMap.get(serviceID);
        if (empStateMap == null) {
            empStateMap = new HashMap<String, WorkingQueueState>();
            changeStateOfServiceMap.put(serviceID, empStateMap);
        }
        // A later call for the same employee overwrites the earlier state.
        empStateMap.put(employeeID, state);
    }

    /**
     * 判断是否有员工换牌
     *
     * @return
     */
    public boolean hasRotate() {
        // First test: any rotate state set on the reception screen means a swap.
        for (Entry<String, Map<String, WorkingQueueState>> entry : changeStateOfServiceMap.entrySet()) {
            Map<String, WorkingQueueState> empStateMap = entry.getValue();
            for (Entry<String, WorkingQueueState> entry1 : empStateMap.entrySet()) {
                WorkingQueueState state = entry1.getValue();
                // Null states are skipped, not counted as rotate.
                if (state != null) {
                    if (state == WorkingQueueState.rotate) {
                        return true;
                    }
                }
            }
        }
        // Second test: for each service loaded with rotate staff, a change back to appoint also
        // counts as a swap.
        if (oldRotateStatOfServiceMap.size() > 0) {
            for (Entry<String, Map<String, WorkingQueueState>> entry : oldRotateStatOfServiceMap.entrySet()) {
                String serverProjectID = entry.getKey();// 即ServerConsumptionRecord.id
                Map<String, WorkingQueueState> oldStateMap = entry.getValue();
                // A service with no changed states is skipped, so its loaded rotate staff do not
                // count.
                Map<String, WorkingQueueState> changeStateMap = changeStateOfServiceMap.get(serverProjectID);
                if (changeStateMap != null) {
                    for (Entry<String, WorkingQueueState> entry1 : oldStateMap.entrySet()) {
                        String empID = entry1.getKey();
                        WorkingQueueState state = changeStateMap.get(empID);
                        // A missing state counts the same as appoint, so an employee loaded as
                        // rotate who is absent from the changed map still counts as a swap.
                        if (state == null || state == WorkingQueueState.appoint) {
                            // Example: e1 loaded as rotate with changed state appoint returns
                            // true. Changed state rotate does not.
                            return true;
                        }
                    }
                }
            }
        }
        // False when neither test found a swap, including when both maps are empty.
        return false;
    }

    /**
     * 将接待步骤中的ConsumptionServiceStaffRecord中状态为rotate记录下来
     */
    private void buildOldStateOfServiceMap() {

        // An empty service list adds no rotate states and leaves the water-dish map as the empty
        // map clearAllContent set.
        if (serverRecordList.size() > 0) {
            // Each record's staff must have a non-null category id, because equals is called on
            // it.
            for (ServerConsumptionRecord serverRecord : serverRecordList) {
                // 只从里面搜索ConsumptionServiceStaffRecord
                List<ConsumptionServiceStaffRecord> serviceStaffRecords = serverRecord.getServiceStaffRecords();
                // Records without staff records add nothing.
                if (serviceStaffRecords != null && serviceStaffRecords.size() > 0) {
                    for (ConsumptionServiceStaffRecord serviceStaffRecord : serviceStaffRecords) {
                        // 非OTHER_CATEGORY的ConsumptionServiceStaffRecord
                        if (!serviceStaffRecord.getOrderBrandCategoryId().equals("OTHER_CATEGORY")) {
                            // 保存状态为rotate的记录
                            if (serviceStaffRecord.getWorkingQueueState() == WorkingQueueState.rotate) {
                                // Keyed by the service record id, which hasRotate and
                                // getOldRotateStateByService use for lookups.
                                Map<String, WorkingQueueState> stateMap = oldRotateStatOfServiceMap.get(serverRecord.getId());// id即是ServiceRecordID
                                // The per-service map is created only when a rotate record is
                                // found, so services without one have no entry.
                                if (stateMap == null) {
                                    stateMap = new HashMap<String, WorkingQueueState>();
                                    oldRotateStatOfServiceMap.put(serverRecord.getId(), stateMap);
                                }
                                // Every value stored here is rotate. The employee id is the key,
                                // and a second record for the same employee overwrites the first.
                                stateMap.put(serviceStaffRecord.getEmployeeId(), serviceStaffRecord.getWorkingQueueState());
                            }
                        }
                    }
                }
            }
            // 记录该消费的水单
            dbWaterDishCategoryMap = consumption.getWaterDishCategoryMap();
        }
    }

    /**
     * 获取原来在数据库的该项目的状态为rotate的ConsumptionServiceStaffRecord(根据该项目ServerConsumptionRecord.id)
     *
     * @return Map<String, WorkingQueueState>
     */
    public Map<String, WorkingQueueState> getOldRotateStateByService(String serviceRecordID) {
        // The empty check returns null, just as a missing key does.
        if (oldRotateStatOfServiceMap.isEmpty()) {
            return null;
        }
        return oldRotateStatOfServiceMap.get(serviceRecordID);
    }

    /**
     * 根据categoryID获取数据库原有水单信息
     *
     * @return List<OrderBrandEmployee>
     */
    public List<OrderBrandEmployee> getDBWaterDishByCategory(String categoryID) {
        // Null when the loaded consumption had no water-dish map.
        if (dbWaterDishCategoryMap == null) {
            return null;
        }
        // Returns the stored list itself, or null for an unknown category.
        return dbWaterDishCategoryMap.get(categoryID);
    }

    public SelectionTimeTypeEnum getWaitingTime() {
        return waitingTime;
    }

    /**
     * Neither setter notifies listeners.
     */
    public void setWaitingTime(SelectionTimeTypeEnum waitingTime) {
        this.waitingTime = waitingTime;
    }

    public void setExpectTime(SelectionTimeTypeEnum timeType) {
        this.expectTime = timeType;
    }

    /**
     * Sets the main employee on the list element equal to record, which may be a different
     * instance. No listener is fired.
     */
    public void setServerRecordMainServiceEmp(ServerConsumptionRecord record, String mainServiceEmp) {
        // contains and indexOf both use equals, so the first equal element gets the change.
        if (serverRecordList.contains(record)) {
            int idx = serverRecordList.indexOf(record);
            ServerConsumptionRecord rd = serverRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    /**
     * Fires only the familiar-employee listeners, not fireContextChanged.
     */
    public void setNewOriginalFamiliarEmployee(Employee originalFamiliarEmployee) {
        // The original familiar employee is kept, so getConsumptionBySettlement can tell new from
        // old.
        newFamiliarEmployee = originalFamiliarEmployee;
        fireFamiliarEmployeeChange();
    }

    /**
     * Null until updateConsumption, changeCustomer or the setter above gives it a value.
     */
    public Employee getNewFamiliarEmployee() {
        return this.newFamiliarEmployee;
    }

    public void setTakeoutProductRecordMainServiceEmp(TakeOutProductRecord record, String mainServiceEmp) {
        // Changes only the first equal product record, and notifies no listener.
        if (productRecordList.contains(record)) {
            int idx = productRecordList.indexOf(record);
            TakeOutProductRecord rd = productRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    public void setSupplementRecordMainServiceEmp(WalletConsumptionRecord record, String mainServiceEmp) {
        // Changes only the first equal recharge record, and notifies no listener.
        if (supplementRecordList.contains(record)) {
            int idx = supplementRecordList.indexOf(record);
            WalletConsumptionRecord rd = supplementRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    public void setDiscountRecordMainServiceEmp(WalletConsumptionRecord record, String mainServiceEmp) {
        // Changes only the first equal card record, and notifies no listener.
        if (newDiscountRecordList.contains(record)) {
            int idx = newDiscountRecordList.indexOf(record);
            WalletConsumptionRecord rd = newDiscountRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    public void addFamiliarEmployeeChangeListener(FamiliarEmployeeChangeListener listener) {
        // No duplicate check, so adding a listener twice makes it run twice.
        familiarEmployeeChangeListeners.add(listener);
    }

    public void removeFamiliarEmployeeChangeListener(FamiliarEmployeeChangeListener listener) {
        familiarEmployeeChangeListeners.remove(listener);
    }

    public void removeFamiliarEmployeeChangeListeners() {
        familiarEmployeeChangeListeners.clear();
    }

    protected void fireFamiliarEmployeeChange() {
        // Listeners run in the order they were added.
        for (FamiliarEmployeeChangeListener l : familiarEmployeeChangeListeners) {
            l.onFamiliarEmployeeChange();
        }
    }

    /**
     * source must be non-null. split drops trailing empty segments, so "A;B;" still finds "B".
     */
    private boolean containsJobNumber(String source, String jobNumber) {
        // Whole segments are compared, so "A1" does not match "A12".
        for (String str : source.split(";")) {
            if (str.equals(jobNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false whenever newFamiliarEmployee is null, whatever the argument. Otherwise every
     * record's job-number string but a service record's must be non-null. Whole job numbers
     * between the ";" separators are compared.
     */
    public boolean isFamiliarExitInServiceEmps(String empJobNumber) {
        // The argument is searched for even though the check is on newFamiliarEmployee.
        if (newFamiliarEmployee != null) {
            for (ServerConsumptionRecord record : serverRecordList) {
                String empStr = record.getJobNumber();
                if (empStr != null && containsJobNumber(empStr, empJobNumber)) {
                    return true;
                }
            }
            for (TakeOutProductRecord record : productRecordList) {
                String empStr = record.getJobNumber();
                // Product job-number strings are not null-checked, unlike service ones.
                if (containsJobNumber(empStr, empJobNumber)) {
                    return true;
                }
            }
            for (WalletConsumptionRecord record : newDiscountRecordList) {
                String empStr = record.getJobNumber();
                if (containsJobNumber(empStr, empJobNumber)) {
                    return true;
                }
            }

            // Recharges are searched last. The first record holding the number ends the search.
            for (WalletConsumptionRecord record : supplementRecordList) {
                String empStr = record.getJobNumber();
                if (containsJobNumber(empStr, empJobNumber)) {
                    return true;
                }
            }
            return false;
        } else {
            // Without a newly chosen familiar employee, the result is false.
            return false;
        }
    }

    public void setAppointmentInfo(AppointmentInfo info) {
        // Sets the appointment without loading its services or notifying listeners.
        appointmentInfo = info;
    }

    /**
     * Resets all settlement state but keeps the registered listeners. The service, product and
     * consign record lists are replaced with new lists; the other lists are cleared in place.
     */
    public void clearAllContent() {
        // Every reference field is reset, so a new settlement starts with no consumption, customer
        // or familiar employees.
        consumption = null;
        appointmentInfo = null;
        customer = null;
        originalFamiliarEmployee = null;
        referrerInfo = null;
        waitingTime = null;
        expectTime = null;
        newFamiliarEmployee = null;
        // New lists are created instead of clearing, so a previously loaded consumption keeps its
        // own record lists intact.
        serverRecordList = new ArrayList<ServerConsumptionRecord>();
        productRecordList = new ArrayList<TakeOutProductRecord>();
        consignProductRecordList = new ArrayList<ConsignProductConsumeRecord>();
        // Cleared in place, so lists returned earlier by getSupplementRecordList and
        // getNewDiscountRecordList become empty too.
        supplementRecordList.clear();
        newDiscountRecordList.clear();
        // A map adopted through replaceFinallyWorkingQueueMap is cleared in place, so the caller's
        // map is emptied as well.
        finallyWorkingQueueMap.clear();
        workingQueueMoveRecordMap.clear();
        changeStateOfServiceMap.clear();
        // Emptied so that hasRotate sees no rotate states from the previous settlement.
        oldRotateStatOfServiceMap.clear();
        // Replaced rather than cleared, because buildOldStateOfServiceMap can set it to the loaded consumption's map.
        dbWaterDishCategoryMap = new HashMap<String, List<OrderBrandEmployee>>();
    }
}
