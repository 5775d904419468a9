/*
 * Holds the state of the single consumption being settled on the client. That state is the
 * consumption itself, its customer and referrer, and the service, in-stock, consigned-product,
 * wallet, member-group and append-times records, plus the staff-queue and staff-state maps used
 * for queueing. A settlement starts with addConsumption, addConsumptionByAppointment or
 * updateConsumption, and each of them first calls clearAllContent and then fills the fields. The
 * add, update and remove methods then edit the lists in place, and most of them end with
 * fireContextChanged so registered listeners can redraw. Edits that strip discounts from records
 * also send fireRecordDiscountChange. getConsumptionBySettlement finally assembles a clone of the
 * consumption, filled from the context, for saving.
 */
package com.altarex.shop.client.ui.settlement.util;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.DiscountGroupRecordItem;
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
import java.util.UUID;

/**
 * One eagerly created instance serves the whole client, and callers reach the same fields through
 * getInstance.
 */
public class ConsumptionContext {
    /**
     * Created when the class loads, so getInstance never returns null and every caller gets the
     * same object.
     */
    private static final ConsumptionContext instance = new ConsumptionContext();

    /**
     * Private, so getInstance is the only way to reach the context.
     */
    private ConsumptionContext() {

    }

    /**
     * The synchronization here only guards returning the already-built instance. None of the other
     * methods takes a lock, so the fields are read and written without synchronization.
     */
    public synchronized static ConsumptionContext getInstance() {
        return instance;
    }

    /**
     * There are four listener lists, and each has its own fire method: listeners use
     * fireContextChanged, customerChangeListeners use fireRecordDiscountChange,
     * mainServiceEmployeeChangeListeners use fireMainServiceEmployeeChange, and
     * familiarEmployeeChangeListeners use fireFamiliarEmployeeChange. clearAllContent leaves all
     * four lists alone, so registered listeners carry over from one consumption to the next.
     */
    private List<SettlementListener> listeners = new ArrayList<SettlementListener>();
    private List<SettlementCustomerChnageListener> customerChangeListeners = new ArrayList<SettlementCustomerChnageListener>();
    private List<MainServiceEmployeeChangeListener> mainServiceEmployeeChangeListeners = new ArrayList<MainServiceEmployeeChangeListener>();
    private List<FamiliarEmployeeChangeListener> familiarEmployeeChangeListeners = new ArrayList<FamiliarEmployeeChangeListener>();

    /**
     * 消费对象
     */
    private Consumption consumption;

    /**
     * 顾客信息，该对象内已维护了顾客信息和钱包信息
     */
    private Customer customer;

    /**
     * 原始的熟客
     */
    private Employee originalFamiliarEmployee;

    /**
     * 转介绍人员信息
     */
    private ReferrerInfo referrerInfo;

    /**
     * 总的服务信息
     */
    private List<ServerConsumptionRecord> serverRecordList = new ArrayList<ServerConsumptionRecord>();

    /**
     * 总的在库产品消耗记录
     */
    private List<TakeOutProductRecord> productRecordList = new ArrayList<TakeOutProductRecord>();

    /**
     * 总的寄存产品消耗记录
     */
    private List<ConsignProductConsumeRecord> consignProductRecordList = new ArrayList<ConsignProductConsumeRecord>();

    /**
     * 会员补钱记录列表
     */
    private List<WalletConsumptionRecord> supplementRecordList = new ArrayList<WalletConsumptionRecord>();

    /**
     * 会员开会员卡记录列表
     */
    private List<WalletConsumptionRecord> newDiscountRecordList = new ArrayList<WalletConsumptionRecord>();
    /**
     * 当消费类型为重新排队或插队时，排队中各服务项目最终的员工排队信息，key categoryID,value 员工工作队列
     */
    private Map<String, List<ConsumptionServiceStaffRecord>> finallyWorkingQueueMap = new HashMap<>();
    /**
     * 员工排队中【已上钟】【已换位】状态变化的记录，key categoryID,value 员工工作队列
     */
    private Map<String, List<ConsumptionServiceStaffRecord>> workingQueueMoveRecordMap = new HashMap<>();

    /**
     * 员工的状态变化记录
     */
    private Map<String, Map<String, WorkingQueueState>> changeStateOfServiceMap = new HashMap<>();
    //服务对应的转点员工及员工对应的原始状态(key为ServerConsumptionRecordID,Map的key为员工编号，值为原先的状态)
    private Map<String, Map<String, WorkingQueueState>> oldRotateStatOfServiceMap = new HashMap<>();
    //过水点已存在数据
    private Map<String, List<OrderBrandEmployee>> dbWaterDishCategoryMap = new HashMap<>();
    //等待时间
    private SelectionTimeTypeEnum waitingTime;

    /**
     * updateConsumption restores it from the saved consumption, as it does waitingTime.
     */
    private SelectionTimeTypeEnum expectTime; //发单时间
    /**
     * 顾客新的熟客
     */
    private Employee newFamiliarEmployee;

    /**
     * 会员组合记录集合
     */
    private List<DiscountGroupRecordWrap> discountGroupRecordWrapList = new ArrayList<>();
    /**
     * 会员由于开组合生成的钱包消费记录列表
     */
    private List<WalletConsumptionRecord> walletConsumptionRecordOfDiscountGroup = new ArrayList<>();

    /**
     * 会员加次补钱记录列表
     */
    private List<AppendTimesRecord> appendTimesReocrds = new ArrayList<>();

    /**
     * 根据服务编号，获取服务消费记录项,服务项目中是否已存在该服务的数据
     *
     * @param serverNum
     * @return
     */
    public ServerConsumptionRecord getServerConsumptionRecordByServerNum(String serverNum) {
        // Scans the service records in list order, so when several records share a service number
        // the first one is returned. A null or empty number returns null without scanning, and so
        // does a number no record has.
        if (!StringUtil.isEmpty(serverNum)) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (serverNum.equals(serverConsumptionRecord.getServerNum())) {
                    return serverConsumptionRecord;
                }
            }
        }

        return null;
    }

    /**
     * 根据在库产品的库存编号，获取在库产品的消费记录,在库产品项目中是否已存在该件产品的数据
     *
     * @param inventoryId
     * @return
     */
    public TakeOutProductRecord getTakeOutProductRecordByInventoryId(String inventoryId) {
        // Same linear scan as the service lookup, matching on the inventory id. The first matching
        // in-stock record wins, and null comes back when the id is empty or unknown.
        if (!StringUtil.isEmpty(inventoryId)) {
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (inventoryId.equals(takeOutProductRecord.getInventoryId())) {
                    return takeOutProductRecord;
                }
            }
        }

        return null;
    }

    /**
     * Rebuilds the ';'-separated job-number list without any segment equal to delStr, but writes a
     * separator after every position except the last. For "A;B;C" minus "B" the loop appends A,
     * ';', nothing, ';', C, giving "A;;C". "A;B" minus "B" gives "A;". Trailing empty segments
     * vanish in split, so "A;B;" minus "A" gives ";B". source must be non-null.
     */
    private String deleteEmployeeFromServiceEmployeeList(String source, String delStr) {
        String[] ss = source.split(";");
        String jobNumList = "";
        for (int i = 0; i < ss.length; i++) {
            String str = ss[i];
            if (!str.equals(delStr)) {
                jobNumList += ss[i];
            }
            if (i < ss.length - 1) {
                jobNumList += ";";
            }
        }

        return jobNumList;
    }

    /**
     * Puts addStr in front of the ';'-separated list unless a segment already equals it. A null or
     * empty source becomes "", which splits into one empty segment, so the result is addStr alone.
     * Adding "7" to "3;5" gives "7;3;5", while adding "5" returns "3;5" unchanged.
     */
    private String addEmployeeFromServiceEmployeeList(String source, String addStr) {
        if (StringUtil.isEmpty(source)) {
            source = "";
        }

        String[] ss = source.split(";");
        boolean find = false;
        for (int i = 0; i < ss.length; i++) {
            String str = ss[i];
            if (str.equals(addStr)) {
                find = true;
                break;
            }
        }

        if (find) {
            return source;
        }

        if (StringUtil.isEmpty(source)) {
            return addStr;
        }

        return addStr + ";" + source;
    }

    /**
     * 从服务、在库产品及会员钱包消费记录中删除员工
     *
     * @param e
     */
    private void deleteServiceEmployee(Employee e) {
        // Walks the service, in-stock, supplement and new-card record lists in that order. For
        // each record it removes the employee's job number from the job-number string and the
        // Employee object from the employees list. Consigned-product, group and append-times
        // records are not touched. The list removal relies on Employee.equals, while the string
        // edit matches whole segments. A record with an empty job-number string only gets the list
        // removal.
        if (e != null) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getJobNumber())) {
                    String jobNumList = deleteEmployeeFromServiceEmployeeList(serverConsumptionRecord.getJobNumber(),
                            e.getJobNumber());
                    serverConsumptionRecord.setJobNumber(jobNumList);
                }
                if (serverConsumptionRecord.getEmployees() != null) {
                    serverConsumptionRecord.getEmployees().remove(e);
                }
            }

            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getJobNumber())) {
                    String jobNumList = deleteEmployeeFromServiceEmployeeList(takeOutProductRecord.getJobNumber(),
                            e.getJobNumber());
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
     * 向服务、在库产品及会员钱包消费记录中增加员工
     *
     * @param e
     */
    private void addServiceEmployee(Employee e) {
        // Counterpart of deleteServiceEmployee over the same four lists. The job number is put in
        // front of each record's string and the Employee at index 0 of its employees list, so the
        // added employee comes first in both. A record with no list gets a new one-element list.
        // An employee already in the list (by indexOf, that is equals) is not added twice, and the
        // string has its own duplicate check.
        if (e != null) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                String jobNumList = addEmployeeFromServiceEmployeeList(serverConsumptionRecord.getJobNumber(), e.getJobNumber());
                serverConsumptionRecord.setJobNumber(jobNumList);
                if (serverConsumptionRecord.getEmployees() != null) {
                    if (serverConsumptionRecord.getEmployees().indexOf(e) < 0) {
                        serverConsumptionRecord.getEmployees().add(0, e);
                    }
                } else {
                    List<Employee> list = new ArrayList<>();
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
                    List<Employee> list = new ArrayList<>();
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
                    List<Employee> list = new ArrayList<>();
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
                    List<Employee> list = new ArrayList<>();
                    list.add(e);
                    walletConsumptionRecord.setEmployees(list);
                }
            }
        }
    }

    /**
     * Sets the consumption's main service employee, may change the customer's familiar employee
     * number, and returns the employee now in effect. With useFamiliarEmployee true the other
     * arguments are ignored: the original familiar employee is used and written back to the
     * customer, or, when there is none, the main employee is cleared and null is returned.
     * Otherwise mainServiceEmployee, possibly null, is used, and asFamiliarEmployee copies its job
     * number to the customer only when it is non-null. No listener is fired.
     */
    public Employee setMainServiceEmployee(Employee mainServiceEmployee, Boolean useFamiliarEmployee, boolean asFamiliarEmployee) {
        if (useFamiliarEmployee) {
            if (originalFamiliarEmployee == null) {
                consumption.setMainServiceEmployee(null);
                consumption.setMainServiceEmployeeObj(null);
                return null;
            }
            consumption.setMainServiceEmployee(originalFamiliarEmployee.getJobNumber());
            consumption.setMainServiceEmployeeObj(originalFamiliarEmployee);
            customer.setFamiliarEmployeeNum(originalFamiliarEmployee.getJobNumber());
            return originalFamiliarEmployee;
        } else {
            Employee result = null;
            if (mainServiceEmployee != null) {
                consumption.setMainServiceEmployee(mainServiceEmployee.getJobNumber());
                consumption.setMainServiceEmployeeObj(mainServiceEmployee);
                result = mainServiceEmployee;
            } else {
                consumption.setMainServiceEmployee(null);
                consumption.setMainServiceEmployeeObj(null);
            }
            if (asFamiliarEmployee) {
                if (mainServiceEmployee != null) {
                    customer.setFamiliarEmployeeNum(mainServiceEmployee.getJobNumber());
                }
            }
            return result;
        }
    }

    /**
     * 初始化一个全新的消费
     *
     * @param mainServiceEmployee
     */
    public void addConsumption(Employee mainServiceEmployee) {
        // Starts from an empty context, so the customer, records and queue maps of any earlier
        // consumption are gone. customer stays null until changeCustomer supplies one, so methods
        // that read it must wait until then.
        clearAllContent();

        consumption = new Consumption();
        // A random UUID string becomes the consumption number. Records and configs created later
        // copy it into their own consumptionNum.
        consumption.setConsumptionNum(UUID.randomUUID().toString());

        if (mainServiceEmployee != null) {
            consumption.setMainServiceEmployee(mainServiceEmployee.getJobNumber());
            consumption.setMainServiceEmployeeObj(mainServiceEmployee);
        }

        // Start and end both take the client clock from ClientContext, so a new consumption has
        // zero length. addServerConsumptionRecord then moves the end forward by each added
        // service's estimate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ClientContext.getCurrentTime());
        consumption.setStartTime(calendar.getTime());
        consumption.setEndTime(calendar.getTime());

        fireContextChanged();
    }

    /**
     * 将一个预消费对象初始化到当前消费中，包括顾客的信息
     *
     * @param appointmentInfo
     */
    public void addConsumptionByAppointment(AppointmentInfo appointmentInfo) {
        // Clears first, then keeps the appointment and takes its customer as the current one.
        // appointmentInfo.getCustomer() must be non-null, because its familiar employee number is
        // read right after.
        clearAllContent();
        this.appointmentInfo = appointmentInfo;
        customer = appointmentInfo.getCustomer();
        consumption = new Consumption();

        if (!StringUtil.isEmpty(customer.getFamiliarEmployeeNum())) {
            // The familiar employee comes from the employee cache by job number.
            // newFamiliarEmployee is left null here, unlike in updateConsumption, so
            // getConsumptionBySettlement falls back to this original employee.
            originalFamiliarEmployee = EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
        }
        Calendar c = Calendar.getInstance();
        c.setTime(ClientContext.getCurrentTime());

        String consumptionNum = UUID.randomUUID().toString();
        consumption.setConsumptionNum(consumptionNum);
        // This is the only entry path that sets a status; addConsumption sets none.
        consumption.setStatus(ConsumptionStatusEnum.temporaryStorage);
        consumption.setCustomerId(appointmentInfo.getCustomerId());

        // The three prices are summed the same way from each service's sell price, with a null
        // price counting as 0. estimateTime sums the services' estimated minutes as a Double. For
        // services priced 100 and 80 with estimates 60 and 30, each price total becomes 180 and
        // estimateTime becomes 90.
        Double amountPrice = 0D;
        Double totalPrice = 0D;
        Double discountAfterPrice = 0D;
        Double estimateTime = 0D;
        List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
        if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
            // An appointment line with an empty service number, or one whose ServerInfo is null,
            // is skipped entirely: it adds nothing to the totals and gets no service record.
            for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                // 如果没有关联实际服务项目，或者是无指定不做统计
                if (!StringUtil.isEmpty(appointmentServerInfo.getServerNum())) {
                    ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
                    if (serverInfo != null) {
                        amountPrice = amountPrice + (serverInfo.getSellPrice() == null ? 0D : serverInfo.getSellPrice().doubleValue());
                        totalPrice = totalPrice + (serverInfo.getSellPrice() == null ? 0D : serverInfo.getSellPrice().doubleValue());
                        discountAfterPrice = discountAfterPrice + (serverInfo.getSellPrice() == null ? 0D : serverInfo.getSellPrice().doubleValue());
                        estimateTime = estimateTime + (serverInfo.getEstimateTime() == null ? 0D : serverInfo.getEstimateTime().doubleValue());

                        // Each kept line becomes one service record of quantity 1. Its sell,
                        // should and practical prices all equal the catalog sell price, so no
                        // discount applies yet. The line's job number becomes both the record's
                        // job-number string and its main service employee.
                        ServerConsumptionRecord record = new ServerConsumptionRecord();
                        record.setId(UUID.randomUUID().toString());
                        record.setConsumptionNum(consumptionNum);
                        record.setServerName(serverInfo.getName());
                        record.setServerNum(serverInfo.getServerNum());
                        record.setCustomerId(appointmentInfo.getCustomerId());
                        record.setNumber(1);
                        record.setSellPrice(serverInfo.getSellPrice());
                        record.setShouldPrice(serverInfo.getSellPrice());
                        record.setPracticalPrice(serverInfo.getSellPrice());
                        record.setJobNumber(appointmentServerInfo.getJobNumber());

                        record.setServerInfo(appointmentServerInfo.getServerInfo());
                        record.setMainServiceEmployee(appointmentServerInfo.getJobNumber());

                        // When the line names an employee, the employee list gets the cached
                        // Employee, and the record gets one staff record in appoint state tied to
                        // the record's id and the line's category. Without an employee the list
                        // stays empty and no staff records are set.
                        List<Employee> employeeList = new ArrayList<>();

                        /**选择钟，消费记录生成也进行分配*/
                        if (!StringUtil.isEmpty(appointmentServerInfo.getJobNumber())) {
                            employeeList.add(EmployeeCacheTool.getCache().getEmployeeByJobNumber(appointmentServerInfo.getJobNumber()));
                            ConsumptionServiceStaffRecord staffRecord = new ConsumptionServiceStaffRecord();
                            staffRecord.setConsumptionNum(consumption.getConsumptionNum());
                            staffRecord.setEmployeeId(appointmentServerInfo.getJobNumber());
                            // The move time comes from new Date(), the local machine clock,
                            // whereas the consumption's start time comes from
                            // ClientContext.getCurrentTime().
                            staffRecord.setEmployeeLastMoveTime(new Date());
                            staffRecord.setId(UUID.randomUUID().toString());
                            staffRecord.setServerConsumptionRecordId(record.getId());
                            staffRecord.setWorkingQueueState(WorkingQueueState.appoint);
                            staffRecord.setOrderBrandCategoryId(appointmentServerInfo.getCategory());
                            List<ConsumptionServiceStaffRecord> serviceStaffRecords = new ArrayList<>();
                            serviceStaffRecords.add(staffRecord);
                            record.setServiceStaffRecords(serviceStaffRecords);
                        }

                        record.setEmployees(employeeList);
                        // 消耗品
                        List<ServerConsumables> sclist = serverInfo.getServerConsumablesList();
                        // Each consumable of the service gets a record carrying only the
                        // consumption number, service number and distributor product id. A null
                        // consumables list leaves the record's consumable list unset rather than
                        // empty.
                        if (sclist != null) {
                            List<ConsumablesProductRecord> cprList = new ArrayList<ConsumablesProductRecord>();
                            record.setConsumablesProductRecords(cprList);
                            for (ServerConsumables sc : sclist) {
                                ConsumablesProductRecord cpr = new ConsumablesProductRecord();
                                cpr.setConsumptionNum(consumption.getConsumptionNum());
                                cpr.setServerNum(serverInfo.getServerNum());
                                cpr.setDistributorProductId(sc.getDistributorProductId());
                                cprList.add(cpr);
                            }
                        }
                        serverRecordList.add(record);
                    }
                }
            }
            // Totals are written only on this branch, where the appointment has at least one
            // service line, even if every line was skipped and the sums stayed 0.
            consumption.setAmountPrice(amountPrice);
            consumption.setTotalPrice(totalPrice);
            consumption.setDiscountAfterPrice(discountAfterPrice);


            consumption.setStartTime(c.getTime());
            // The estimate is truncated once, after summing, so two 20.5-minute services move the
            // end by 41 minutes rather than 40. With estimates of 60 and 30, a start of 10:00
            // gives an end of 11:30.
            c.add(Calendar.MINUTE, estimateTime.intValue());
        } else {
            // With no service lines the totals are zero and the end time equals the start time.
            consumption.setAmountPrice(0D);
            consumption.setTotalPrice(0D);
            consumption.setDiscountAfterPrice(0D);
            consumption.setStartTime(c.getTime());
        }

        consumption.setEndTime(c.getTime());

        fireContextChanged();
    }

    /**
     * Loads a saved consumption for editing. After clearAllContent the context adopts the
     * consumption object and several of its own lists (service, in-stock, consigned, group wraps
     * and append-times), so edits made here change the consumption directly. Wallet records are
     * sorted by type into three lists. A record of any other type is not kept in the context, so
     * it is absent from the wallet list getConsumptionBySettlement builds. The consumption's
     * customer must be non-null.
     */
    public void updateConsumption(Consumption consumption) {
        clearAllContent();
        this.consumption = consumption;

        customer = consumption.getCustomer();
        if (!StringUtil.isEmpty(customer.getFamiliarEmployeeNum())) {
            originalFamiliarEmployee = EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
            // Both familiar employees start as the same cached employee. Until
            // setNewOriginalFamiliarEmployee is called, settling keeps the customer's current
            // familiar employee number.
            newFamiliarEmployee = originalFamiliarEmployee;
        }

        // Only the first referrer is kept, and getConsumptionBySettlement later saves it alone
        // with a fresh id.
        referrerInfo = (consumption.getReferrerInfos() != null && !consumption.getReferrerInfos().isEmpty()) ? consumption.getReferrerInfos().get(0) : null;
        // From here on the context works on the lists the consumption hands back, not on fresh
        // ones; clearAllContent later replaces them, so the consumption keeps its records.
        serverRecordList = consumption.getServerConsumptionRecords();
        // Must run after this.consumption is set and serverRecordList is taken from it, because it
        // scans those records for rotate states and reads the consumption's water-dish map.
        buildOldStateOfServiceMap();
        productRecordList = consumption.getTakeOutProductRecords();
        consignProductRecordList = consumption.getConsignProductConsumeRecords();
        // Each record's type is compared with three distinct constants, so a record lands in at
        // most one of the three lists.
        if (consumption.getWalletConsumptionRecords() != null) {
            for (WalletConsumptionRecord record : consumption.getWalletConsumptionRecords()) {
                if (WalletConsumptionEnum.supplement == record.getType()) {
                    supplementRecordList.add(record);
                }
                if (WalletConsumptionEnum.createCord == record.getType()) {
                    newDiscountRecordList.add(record);
                }
                if (WalletConsumptionEnum.addGroup == record.getType()) {
                    walletConsumptionRecordOfDiscountGroup.add(record);
                }
            }
        }

        waitingTime = consumption.getWaitingTime();
        expectTime = consumption.getExpectTime();

        discountGroupRecordWrapList = consumption.getDiscountGroupRecordWraps();

        appendTimesReocrds = consumption.getAppendTimesRecords();

        fireContextChanged();
    }

    /**
     * 修改一条服务消费记录（将直接对象引用）
     *
     * @param record
     */
    public void updateServerConsumptionRecord(ServerConsumptionRecord record) {
        // Removing and re-adding moves the record, matched by equals, to the end of the list, so
        // the displayed order changes after an edit. A record not yet in the list is simply
        // appended. The end time is not adjusted, unlike in addServerConsumptionRecord.
        serverRecordList.remove(record);
        serverRecordList.add(record);

        fireContextChanged();
    }

    /**
     * Overwrites both times without firing listeners. Later additions and removals of service
     * records shift the end time from this new value.
     */
    public void setConsumptionTimeRange(Date startTime, Date endTime) {
        consumption.setStartTime(startTime);
        consumption.setEndTime(endTime);
    }

    /**
     * 修改一条在库消费记录
     *
     * @param record
     */
    public void updateTakeOutProductRecord(TakeOutProductRecord record) {
        // Same remove-then-append step as for service records, moving the edited in-stock record
        // to the end.
        productRecordList.remove(record);
        productRecordList.add(record);

        fireContextChanged();
    }

    /**
     * 修改一条寄存产品的消费记录
     *
     * @param record
     */
    public void updateConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
        // Same remove-then-append step for consigned-product records, moving the edited one to the
        // end.
        consignProductRecordList.remove(record);
        consignProductRecordList.add(record);

        fireContextChanged();
    }

    /**
     * 修改一条会员补钱消费记录
     *
     * @param record
     */
    public void updateSupplementWalletConsumptionRecord(WalletConsumptionRecord record) {
        // Moves the record to the end and marks it mergePrice true, whereas
        // addSupplementWalletConsumptionRecord sets false.
        supplementRecordList.remove(record);
        supplementRecordList.add(record);
        record.setMergePrice(true);

        //判断储值卡额度/折扣是否发生了变化
        List<CustomerDiscountConfig> list = SettlementUtil.getAllCustomerDiscountConfig();
        //原始的折扣
        CustomerDiscountConfig originalDiscount = SettlementUtil.findDiscountConfigById(list, record.getCustomerDiscountConfigId());
        //存储卡已使用过的服务和商品数量
        int number = 0;
        //已经使用的总额度
        double amount = 0;
        // Counts the service and in-stock records paying with the same discount config as this
        // record, and sums their practical prices. If the record's own config id is empty nothing
        // matches, so number and amount stay 0 and no reset follows.
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount = amount + serverConsumptionRecord.getPracticalPrice();
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount = amount + takeOutProductRecord.getPracticalPrice();
            }
        }
        boolean isServerTakeOutChanged = false;
        // Discounts are stripped when more records use the config than its number allows, or, for
        // a stored-value card, when the summed practical prices exceed its stored money. For a
        // config with number 2 used by three records, 2 < 3 triggers the reset. Stored money of
        // 300 against prices 200 and 150 triggers it too, since 300 < 350.
        if (originalDiscount.getNumber() != null && originalDiscount.getNumber() < number) {
            isServerTakeOutChanged = true;
        }
        if (originalDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard && originalDiscount.getStoredMoney() < amount) {
            isServerTakeOutChanged = true;
        }
        // Every record using the config loses its coupon id, config and discount, and both prices
        // go back to list price times quantity: a service at 120 with number 2 becomes 240.
        // fireRecordDiscountChange is sent only when this reset happens; fireContextChanged is
        // sent every time.
        if (isServerTakeOutChanged) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
            fireRecordDiscountChange();
        }
        fireContextChanged();
    }

    /**
     * 修改一条新开的会员消费记录
     *
     * @param record
     */
    public void updateNewDiscountWalletConsumptionRecord(WalletConsumptionRecord record) {
        // The record's config replaces the matching entry in the customer's config list at the
        // same index, so the customer now shows the edited object while the list order stays
        // unchanged. A config not already in the list is not added here;
        // addNewDiscountWalletConsumptionRecord does that. customer and its config list must be
        // non-null.
        newDiscountRecordList.remove(record);
        newDiscountRecordList.add(record);

        // 会员优惠配置，顾客信息中显示有会员优惠配置，记录修改时，同时修改顾客中的优惠配置
        CustomerDiscountConfig config = record.getCustomerDiscountConfig();
        if (customer.getCustomerDiscountConfigs().contains(config)) {
            int idx = customer.getCustomerDiscountConfigs().indexOf(config);
            customer.getCustomerDiscountConfigs().remove(config);
            customer.getCustomerDiscountConfigs().add(idx, config);
        }

        fireContextChanged();
    }

    /**
     * 移除一条服务消费记录
     *
     * @param record
     */
    public void removeServerConsumptionRecord(ServerConsumptionRecord record) {
        // Undoes the time shift of addServerConsumptionRecord: an end of 15:00 with a 45-minute
        // estimate becomes 14:15. Both methods use the estimate's int value, so adding and then
        // removing the same service restores the end time.
        serverRecordList.remove(record);

        if (record.getServerInfo() != null && record.getServerInfo().getEstimateTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(consumption.getEndTime());
            c.add(Calendar.MINUTE, -record.getServerInfo().getEstimateTime().intValue());
            consumption.setEndTime(c.getTime());
        }

        fireContextChanged();
    }

    /**
     * 移除一条在库消费记录
     *
     * @param record
     */
    public void removeTakeOutProductRecord(TakeOutProductRecord record) {
        // Removal goes by equals; no time or discount field of the consumption is adjusted for
        // in-stock records.
        productRecordList.remove(record);

        fireContextChanged();
    }

    /**
     * 移除一条寄存产品的消费记录
     *
     * @param record
     */
    public void removeConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
        // Removes by equals and notifies, without touching the customer's consigned products.
        consignProductRecordList.remove(record);

        fireContextChanged();
    }

    /**
     * 移除一条会员补钱消费记录
     *
     * @param record
     */
    public void removeSupplementWalletConsumptionRecord(WalletConsumptionRecord record) {
        // Removes first, then runs the same usage check as updateSupplementWalletConsumptionRecord
        // over the service and in-stock records paying with this config. It strips their discounts
        // when their count or summed price exceeds what the config allows.
        supplementRecordList.remove(record);

        //判断储值卡额度/折扣是否发生了变化
        List<CustomerDiscountConfig> list = SettlementUtil.getAllCustomerDiscountConfig();
        //原始的折扣
        CustomerDiscountConfig originalDiscount = SettlementUtil.findDiscountConfigById(list, record.getCustomerDiscountConfigId());
        //存储卡已使用过的服务和商品数量
        int number = 0;
        //已经使用的总额度
        double amount = 0;
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount = amount + serverConsumptionRecord.getPracticalPrice();
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                number++;
                amount = amount + takeOutProductRecord.getPracticalPrice();
            }
        }
        boolean isServerTakeOutChanged = false;
        if (originalDiscount.getNumber() != null && originalDiscount.getNumber() < number) {
            isServerTakeOutChanged = true;
        }
        // A null stored money counts as 0 here, so for a stored-value card any positive summed
        // price triggers the reset.
        if (originalDiscount.getCouponType() == DiscountCouponTypeEnum.storedValueCard && (originalDiscount.getStoredMoney() == null ? 0 : originalDiscount.getStoredMoney()) < amount) {
            isServerTakeOutChanged = true;
        }
        if (isServerTakeOutChanged) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                        && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
            fireRecordDiscountChange();
        }
        fireContextChanged();
    }

    /**
     * 移除一条新开的会员消费记录
     *
     * @param record
     */
    public void removeNewDiscountWalletConsumptionRecord(WalletConsumptionRecord record) {
        // Dropping a newly opened card also removes what depends on it: its config in the
        // customer's list, supplement and append-times records with the same config id, and the
        // discount on every service and in-stock record using it. Unlike the supplement removal
        // there is no usage check, so each matching record goes back to list price times quantity.
        // customer and its config list must be non-null.
        newDiscountRecordList.remove(record);

        if (customer.getCustomerDiscountConfigs().contains(record.getCustomerDiscountConfig())) {
            customer.getCustomerDiscountConfigs().remove(record.getCustomerDiscountConfig());
        }
        //删除相关额外补钱记录
        Iterator<WalletConsumptionRecord> iterator = supplementRecordList.iterator();
        // Iterator.remove lets entries be dropped while walking the list; calling list.remove
        // inside a for-each would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            WalletConsumptionRecord walletConsumptionRecord = iterator.next();
            if (walletConsumptionRecord.getCustomerDiscountConfigId() != null &&
                    walletConsumptionRecord.getCustomerDiscountConfigId().equals(record.getCustomerDiscountConfigId())) {
                iterator.remove();
            }
        }
        //删除相关加次补钱记录
        Iterator<AppendTimesRecord> appendTimesIterator = appendTimesReocrds.iterator();
        while (appendTimesIterator.hasNext()) {
            AppendTimesRecord appendTimesRecord = appendTimesIterator.next();
            if (appendTimesRecord.getCustomerDiscountID() != null &&
                    appendTimesRecord.getCustomerDiscountID().equals(record.getCustomerDiscountConfigId())) {
                appendTimesIterator.remove();
            }
        }

        // The flag only decides whether fireRecordDiscountChange is sent; context listeners are
        // told in every case.
        boolean isServerTakeOutChanged = false;
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                serverConsumptionRecord.setDiscountCouponId(null);
                serverConsumptionRecord.setCustomerDiscountConfig(null);
                serverConsumptionRecord.setDiscount(null);
                serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                isServerTakeOutChanged = true;
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountConfigId())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountConfigId())) {
                takeOutProductRecord.setDiscountCouponId(null);
                takeOutProductRecord.setCustomerDiscountConfig(null);
                takeOutProductRecord.setDiscount(null);
                takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                isServerTakeOutChanged = true;
            }
        }
        if (isServerTakeOutChanged) {
            fireRecordDiscountChange();
        }
        fireContextChanged();
    }

    /**
     * 加入一条服务消费记录
     *
     * @param record
     */
    public void addServerConsumptionRecord(ServerConsumptionRecord record) {
        // Appends the record and moves the end time forward by the service's estimate in whole
        // minutes: an end of 14:00 plus an estimate of 30 gives 14:30. A service with no
        // ServerInfo or no estimate leaves the end time alone. consumption must already exist.
        serverRecordList.add(record);

        if (record.getServerInfo() != null && record.getServerInfo().getEstimateTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(consumption.getEndTime());
            c.add(Calendar.MINUTE, record.getServerInfo().getEstimateTime().intValue());
            consumption.setEndTime(c.getTime());
        }

        fireContextChanged();
    }

    /**
     * 加入一条在库消费记录
     *
     * @param record
     */
    public void addTakeOutProductRecord(TakeOutProductRecord record) {
        // Appends without any check for an equal record already present, so the same record can be
        // listed twice.
        productRecordList.add(record);

        fireContextChanged();
    }

    /**
     * 加入一条寄存产品的消费记录
     *
     * @param record
     */
    public void addConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
        // Appends and notifies; consigned-product records carry no time or discount handling here.
        consignProductRecordList.add(record);

        fireContextChanged();
    }

    /**
     * 加入一条会员补钱消费记录
     *
     * @param record
     */
    public void addSupplementWalletConsumptionRecord(WalletConsumptionRecord record) {

        // Keeps at most one supplement record per discount config: a record for a config already
        // present is folded into the first existing one instead of being added. equals is called
        // on each existing record's config id, so existing supplement records need a non-null id.
        WalletConsumptionRecord wcRecord = null;
        for (WalletConsumptionRecord wcr : supplementRecordList) {
            if (wcr.getCustomerDiscountConfigId().equals(record.getCustomerDiscountConfigId())) {
                wcRecord = wcr;
                break;
            }
        }
        // A new supplement is stored as given with mergePrice false;
        // updateSupplementWalletConsumptionRecord later sets it true.
        if (null == wcRecord) {
            record.setMergePrice(false);
            supplementRecordList.add(record);
        } else {
            wcRecord.setMergePrice(false);
            CustomerDiscountConfig oldConfig = wcRecord.getCustomerDiscountConfig();
            CustomerDiscountConfig newConfig = record.getCustomerDiscountConfig();
            // The incoming config's balances are added onto the kept record's config, which stays
            // the one referenced. For example, stored money of 500 plus 300 gives 800. The
            // incoming record and its config are not stored.
            oldConfig.setCashBalance(oldConfig.getCashBalance() + newConfig.getCashBalance());
            oldConfig.setPresentBalance(oldConfig.getPresentBalance() + newConfig.getPresentBalance());
            oldConfig.setStoredMoney(oldConfig.getStoredMoney() + newConfig.getStoredMoney());

            // Cash and present amounts are summed the same way. Memos are joined with ';' unless
            // the kept memo is empty, in which case the new memo replaces it.
            wcRecord.setAmount(wcRecord.getAmount() + record.getAmount());
            wcRecord.setPresentAmount(wcRecord.getPresentAmount() + record.getPresentAmount());

            String oldMemo = wcRecord.getMemo();
            if (StringUtil.isEmpty(oldMemo)) {
                wcRecord.setMemo(record.getMemo());
            } else {
                wcRecord.setMemo(oldMemo + ";" + record.getMemo());
            }

            List<Employee> oldEmps = wcRecord.getEmployees();
            List<Employee> newEmps = record.getEmployees();
            // Employees are merged only when the new record names some. The union keeps the
            // existing order and appends newcomers not equal to one already there. The job-number
            // string is rebuilt from the union with a ';' after each number, so employees 3 and 5
            // give "3;5;". When the kept list was empty, the new record's list object itself is
            // adopted.
            if (newEmps != null && newEmps.size() > 0) {
                //1 取并集
                if (oldEmps == null || oldEmps.isEmpty()) {
                    oldEmps = newEmps;
                } else {
                    for (Employee emp : newEmps) {
                        if (!oldEmps.contains(emp)) {
                            oldEmps.add(emp);
                        }
                    }
                }

                //2 重置员工编码
                String empArray = "";
                for (Employee emp : oldEmps) {
                    empArray = empArray + emp.getJobNumber() + ";";
                }

                wcRecord.setJobNumber(empArray);
                wcRecord.setEmployees(oldEmps);

            }

            // The kept record's main service employee is filled from the new record only when it
            // had none, so a merge never overwrites one that is already set.
            if (StringUtil.isEmpty(wcRecord.getMainServiceEmployee())) {
                if (!StringUtil.isEmpty(record.getMainServiceEmployee())) {
                    wcRecord.setMainServiceEmployee(record.getMainServiceEmployee());
                }
            }
        }

        fireContextChanged();
    }

    /**
     * 加入一条会员开卡消费记录
     *
     * @param record
     */
    public void addNewDiscountWalletConsumptionRecord(WalletConsumptionRecord record) {
        // Ties the new card's config to this customer and consumption as unpaid, with a creation
        // time from the local clock, and links it to the record by id and by object. It is added
        // to the customer's config list, where getConsumptionBySettlement collects unpaid configs.
        // A record without a config is listed but changes nothing else. customer and consumption
        // must be set when a config is present.
        newDiscountRecordList.add(record);
        if (record.getCustomerDiscountConfig() != null) {
            CustomerDiscountConfig config = record.getCustomerDiscountConfig();
            config.setCustomerId(customer.getId());
            config.setIsPayment(false);
            config.setConsumptionNum(consumption.getConsumptionNum());
            config.setCreateTime(new Date());
            record.setCustomerDiscountConfigId(config.getId());
            record.setCustomerDiscountConfig(config);
            if (customer.getCustomerDiscountConfigs() == null) {
                customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
            }
            customer.getCustomerDiscountConfigs().add(config);
        }

        fireContextChanged();
    }

    // 顾客信息相关操作
    /**
     * 修改客户基本信息（卡额等信息不在此方法中维护），并不直接替换顾客信息，只修改基本信息
     *
     * @param c
     */
    public void updateCustomerBasicInfo(Customer c) {
        // Copies only the profile fields into the existing customer object, so wallet, discount
        // configs and consigned products stay as they are. A null argument does nothing, and no
        // listener is fired.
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
            customer.setMemberLabel(c.getMemberLabel()); // 用户所选的标签
        }
    }

    /**
     * 更换顾客的情况，保留未付款的优惠，解除新顾客不能使用的优惠信息
     *
     * @param c
     */
    public void changeCustomer(Customer c) {
        // Unpaid configs of the outgoing customer are collected so they can follow the consumption
        // to the new customer. These include the ones addNewDiscountWalletConsumptionRecord and
        // addDiscountGroupRecordWrap create.
        List<CustomerDiscountConfig> newConfig = new ArrayList<>();
        if (customer != null && customer.getCustomerDiscountConfigs() != null && customer.getCustomerDiscountConfigs().size() > 0) {
            for (CustomerDiscountConfig customerDiscountConfig : customer.getCustomerDiscountConfigs()) {
                if (!customerDiscountConfig.isIsPayment()) {
                    newConfig.add(customerDiscountConfig);
                }
            }
        }

        customer = c;

        // A non-null member level marks the new customer as a member, and the carried configs are
        // merged into their config list, skipping ones it already contains. For a non-member,
        // newConfig is emptied, so every discounted record below is reset and all wallet, group
        // and append-times records are cleared. After updateConsumption the group and append-times
        // lists are the loaded consumption's own lists, so clearing them empties those too.
        if (customer.getMemberLevel() != null) {
            if (customer.getCustomerDiscountConfigs() == null) {
                customer.setCustomerDiscountConfigs(newConfig);
            } else {
                List<CustomerDiscountConfig> toAddConfig = new ArrayList<CustomerDiscountConfig>();
                for (CustomerDiscountConfig config : newConfig) {
                    if (!customer.getCustomerDiscountConfigs().contains(config)) {
                        toAddConfig.add(config);
                    }
                }
                customer.getCustomerDiscountConfigs().addAll(toAddConfig);
            }
        } else {
            newConfig.clear();
        }


        // The familiar employees are reset from the new customer, which discards any choice made
        // through setNewOriginalFamiliarEmployee.
        if (!StringUtil.isEmpty(customer.getFamiliarEmployeeNum())) {
            originalFamiliarEmployee = EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
        } else {
            originalFamiliarEmployee = null;
        }

        newFamiliarEmployee = originalFamiliarEmployee;

        // Every consigned-product record is dropped, whatever products the new customer holds.
        consignProductRecordList.clear();
        if (consumption != null) {
            consumption.setCustomer(c);
            consumption.setCustomerId(c.getId());
        }

        if (referrerInfo != null) {
            referrerInfo.setCustomerId(c.getId());
        }

        // Each service and in-stock record gets the new customer id, and keeps its discount only
        // when its coupon id is among the carried unpaid configs. Configs the new customer already
        // owns are not in newConfig, so a record using one of them is reset as well. For example,
        // a record on carried config X keeps its discount, while one on a paid config Y goes back
        // to list price times quantity.
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            serverConsumptionRecord.setCustomerId(c.getId());
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())) {
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, serverConsumptionRecord.getDiscountCouponId());
                if (!isUse) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            takeOutProductRecord.setCustomerId(c.getId());
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())) {
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, takeOutProductRecord.getDiscountCouponId());
                if (!isUse) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
        }
        if (customer.getMemberLevel() == null) {
            supplementRecordList.clear();
            newDiscountRecordList.clear();

            appendTimesReocrds.clear();
            discountGroupRecordWrapList.clear();
            walletConsumptionRecordOfDiscountGroup.clear();
        } else {
            // For a member, supplement and append-times records survive only when their config was
            // carried over. Survivors and all new-card and group records are moved to the new
            // customer id, including every item of every group wrap.
            for (Iterator<WalletConsumptionRecord> it = supplementRecordList.iterator(); it.hasNext(); ) {
                WalletConsumptionRecord walletConsumptionRecord = it.next();
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, walletConsumptionRecord.getCustomerDiscountConfigId());
                if (!isUse) {
                    it.remove();
                    continue;
                }
                walletConsumptionRecord.setCustomer(c);
                walletConsumptionRecord.setCustomerId(c.getId());
            }
            for (Iterator<AppendTimesRecord> appendIte = appendTimesReocrds.iterator(); appendIte.hasNext(); ) {
                AppendTimesRecord appendTimesRecord = appendIte.next();
                boolean isUse = isUseByCustomerDiscountConfig(newConfig, appendTimesRecord.getCustomerDiscountID());
                if (!isUse) {
                    appendIte.remove();
                    continue;
                }
                appendTimesRecord.setCustomerID(c.getId());
            }
            for (WalletConsumptionRecord walletConsumptionRecord : newDiscountRecordList) {
                walletConsumptionRecord.setCustomer(c);
                walletConsumptionRecord.setCustomerId(c.getId());
            }
            for (DiscountGroupRecordWrap discountGroupRecordWrap : discountGroupRecordWrapList) {
                discountGroupRecordWrap.getDiscountGroupRecord().setCustomerId(c.getId());
                List<DiscountGroupRecordItemWrap> itemWraps = discountGroupRecordWrap.getItemWraps();
                for (DiscountGroupRecordItemWrap itemWrap : itemWraps) {
                    itemWrap.getRecordItem().setCustomerID(c.getId());
                }
            }
            for (WalletConsumptionRecord walletConsumptionRecord : walletConsumptionRecordOfDiscountGroup) {
                walletConsumptionRecord.setCustomer(c);
                walletConsumptionRecord.setCustomerId(c.getId());
            }
        }

        // Both notifications are sent every time, even when no discount was reset; the discount
        // notification comes after the context one here.
        fireContextChanged();
        fireRecordDiscountChange();
    }

    /**
     * 添加一件新顾客的寄存产品
     *
     * @param consignProduct
     */
    public void addNewCustomerConsignProduct(ConsignProduct consignProduct) {
        // Adds a consigned product to the customer's holdings. For a product equal to an existing
        // entry, the residues are summed so both the stored entry and the argument carry the
        // total: an existing 3 plus a new 2 gives 5 on each. customer and consumption must be
        // non-null.
        List<ConsignProduct> consignProducts = customer.getConsignProducts();
        if (consignProducts == null) {
            consignProducts = new ArrayList<ConsignProduct>();
        }
        if (consignProducts.contains(consignProduct)) {
            for (ConsignProduct product : consignProducts) {
                if (product.equals(consignProduct)) {
                    consignProduct.setResidue(product.getResidue() + consignProduct.getResidue());
                    product.setResidue(consignProduct.getResidue());
                }
            }
        } else {
            consignProducts.add(consignProduct);
        }
        customer.setConsignProducts(consignProducts);
        // Setting the member level to normal makes the customer count as a member wherever a null
        // level is tested, as in changeCustomer.
        customer.setMemberLevel(MemberLevelEnum.normal);
        // 消费对象设置寄存产品
        List<ConsignProduct> consignProductList = consumption.getConsignProductList();
        // The consumption's own consigned-product list mirrors this. An equal entry takes the
        // argument's residue, which after the step above already holds the summed total; otherwise
        // the argument is appended.
        if (consignProductList == null) {
            consignProductList = new ArrayList<ConsignProduct>();
        }
        if (consignProductList.contains(consignProduct)) {
            for (ConsignProduct product : consignProductList) {
                if (product.equals(consignProduct)) {
                    product.setResidue(consignProduct.getResidue());
                }
            }
        } else {
            consignProductList.add(consignProduct);
        }
        consumption.setConsignProductList(consignProductList);

        fireContextChanged();
    }

    /**
     * 顾客转介绍人
     *
     * @param referrerInfo
     */
    public void setReferrerInfo(ReferrerInfo referrerInfo) {
        // Stores the referrer as given. Its id, consumption number and customer id are filled only
        // in getConsumptionBySettlement, and changeCustomer updates its customer id.
        this.referrerInfo = referrerInfo;

        fireContextChanged();
    }

    /**
     * Returns the live list, so changes made by the caller change who is notified.
     */
    public List<SettlementListener> getListeners() {
        return listeners;
    }

    public Employee getMainServiceEmployee() {
        // Resolves the stored job number through the employee cache on every call and writes the
        // result back as the consumption's employee object. Returns null when there is no
        // consumption or no job number.
        if (consumption != null && !StringUtil.isEmpty(consumption.getMainServiceEmployee())) {
            Employee emp = EmployeeCacheTool.getCache().getEmployeeByJobNumber(consumption.getMainServiceEmployee());
            consumption.setMainServiceEmployeeObj(emp);
            return emp;
        }

        return null;
    }

    /**
     * 当前的消费对象（非完全对象，因为收款面板将对部分对象属性赋值）
     *
     * @return
     */
    public Consumption getBasicConsumption() {
        // Returns the working object itself, not a copy, so changes made through it change the
        // context's consumption.
        return consumption;
    }

    /**
     * 获取收款面板得到的消费对象
     *
     * @return
     */
    public Consumption getConsumptionBySettlement() {
        // Builds the object to save from consumption.clone(), filled with the context's current
        // customer, lists and times. Each call also writes to the context: the referrer gets a new
        // random id, consumption number and customer id, and the customer's familiar employee
        // number is set.
        Consumption c = consumption.clone();

        // 修改消费对象中的顾客信息
        c.setCustomer(customer);

        // 重新对转介绍人员信息赋值
        if (referrerInfo != null) {
            List<ReferrerInfo> list = new ArrayList<ReferrerInfo>();
            // A new UUID is assigned on every call, so two calls give the same referrer object two
            // different ids in turn.
            referrerInfo.setId(UUID.randomUUID().toString());
            referrerInfo.setConsumptionNum(consumption.getConsumptionNum());
            referrerInfo.setCustomerId(customer.getId());
            list.add(referrerInfo);
            c.setReferrerInfos(list);
        }

        // 赋值服务消费记录
        c.setServerConsumptionRecords(serverRecordList);

        // 赋值在库产品
        c.setTakeOutProductRecords(productRecordList);

        // 赋值寄存产品
        c.setConsignProductConsumeRecords(consignProductRecordList);

        // 赋值会员补钱消费记录
        List<WalletConsumptionRecord> walletRecord = new ArrayList<WalletConsumptionRecord>();
        // The three wallet lists are concatenated into a fresh list in this order: supplements,
        // then new cards, then group-created records.
        walletRecord.addAll(supplementRecordList);
        walletRecord.addAll(newDiscountRecordList);
        walletRecord.addAll(walletConsumptionRecordOfDiscountGroup);
        c.setWalletConsumptionRecords(walletRecord);

        // 赋值顾客尚未付款的优惠配置
        List<CustomerDiscountConfig> notPayDiscountList = new ArrayList<CustomerDiscountConfig>();
        c.setCustomerDiscountConfigs(notPayDiscountList);
        // Configs with isIsPayment false are collected into the list already set on the clone
        // above; paid configs are left out. A null customer skips both this and the
        // familiar-employee step.
        if (customer != null) {
            if (customer.getCustomerDiscountConfigs() != null) {
                for (CustomerDiscountConfig config : customer.getCustomerDiscountConfigs()) {
                    if (!config.isIsPayment()) {
                        notPayDiscountList.add(config);
                    }
                }
            }
            // The familiar employee written to the customer is the newly chosen one if there is
            // one, else the original, else none. After updateConsumption with no new choice both
            // are the same, so the number stays as loaded.
            if (newFamiliarEmployee != null) {
                customer.setFamiliarEmployeeNum(newFamiliarEmployee.getJobNumber());
            } else {
                if (originalFamiliarEmployee == null) {
                    customer.setFamiliarEmployeeNum(null);
                } else {
                    customer.setFamiliarEmployeeNum(originalFamiliarEmployee.getJobNumber());
                }
            }
        }

        //赋值实际消费总价
        c.setAmountPrice(SettlementUtil.calculatePracticalPrice());

        // 等待时间
        c.setWaitingTime(waitingTime);

        // The waiting and expected times come from the context fields, which updateConsumption
        // loaded or the setters changed, replacing whatever the clone carried.
        c.setExpectTime(expectTime);
        // 会员组合集合
        c.setDiscountGroupRecordWraps(discountGroupRecordWrapList);

        // 会员加次集合
        c.setAppendTimesRecords(appendTimesReocrds);

        return c;
    }

    public Customer getCustomer() {
        return customer;
    }

    public ReferrerInfo getReferrerInfo() {
        return referrerInfo;
    }

    /**
     * 当前所有的服务消费记录列表
     *
     * @return
     */
    public List<ServerConsumptionRecord> getServerRecordList() {
        // Live list. After updateConsumption it is the loaded consumption's own list until
        // clearAllContent replaces it with a new one.
        return serverRecordList;
    }

    /**
     * Package-private. Set by addConsumptionByAppointment and setAppointmentInfo, and reset to
     * null by clearAllContent.
     */
    AppointmentInfo appointmentInfo;

    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo;
    }

    /**
     * 当前所有的在库产品消费记录列表
     *
     * @return
     */
    public List<TakeOutProductRecord> getProductRecordList() {
        // Live list, shared with the loaded consumption after updateConsumption in the same way as
        // the service list.
        return productRecordList;
    }

    /**
     * 当前所有的寄存产品消费记录列表
     *
     * @return
     */
    public List<ConsignProductConsumeRecord> getConsignProductRecordList() {
        // Live list. changeCustomer empties it in place, so a reference held by a caller sees the
        // records vanish.
        return consignProductRecordList;
    }

    /**
     * 当前会员所有的补钱消费记录列表
     *
     * @return
     */
    public List<WalletConsumptionRecord> getSupplementRecordList() {
        // Live list. clearAllContent and changeCustomer empty it in place instead of replacing it,
        // so a reference kept by a caller is emptied along with it.
        return supplementRecordList;
    }

    /**
     * 当前会员所有新增会员及优惠记录列表
     *
     * @return
     */
    public List<WalletConsumptionRecord> getNewDiscountRecordList() {
        // Live list, emptied in place by clearAllContent and, for non-member customers, by
        // changeCustomer.
        return newDiscountRecordList;
    }

    /**
     * 添加操作监听器
     *
     * @param listener
     */
    public void addListener(SettlementListener listener) {
        // Duplicates are allowed, so a listener added twice is called twice per change.
        listeners.add(listener);
    }

    /**
     * 移除一个操作监听器
     *
     * @param listener
     */
    public void removeListener(SettlementListener listener) {
        listeners.remove(listener);
    }

    /**
     * 移除所有操作监听器
     */
    public void removeAllListeners() {
        // Clears only the context listeners; the other three listener lists each have their own
        // method to clear them.
        listeners.clear();
    }

    /**
     * Calls the listeners in registration order on the caller's thread. A listener must not add or
     * remove listeners while being notified, because the for-each over the ArrayList would then
     * throw ConcurrentModificationException.
     */
    protected void fireContextChanged() {
        for (SettlementListener l : listeners) {
            l.onContextChange();
        }
    }

    /**
     * 添加会员的优惠变化监听器
     *
     * @param listener
     */
    public void addRecordDiscountChangeListener(SettlementCustomerChnageListener listener) {
        customerChangeListeners.add(listener);
    }

    /**
     * 移除一个会员的优惠变化监听器
     *
     * @param listener
     */
    public void removeRecordDiscountChangeListener(SettlementCustomerChnageListener listener) {
        customerChangeListeners.remove(listener);
    }

    /**
     * 移除所有会员的优惠变化监听器
     */
    public void removeAllRecordDiscountChangeListeners() {
        customerChangeListeners.clear();
    }

    /**
     * 添加消费对象的服务员工编号改变监听器
     *
     * @param listener
     */
    public void addMainServiceEmployeeChangeListener(MainServiceEmployeeChangeListener listener) {
        mainServiceEmployeeChangeListeners.add(listener);
    }

    /**
     * 移除消费对象的服务员工编号改变监听器
     *
     * @param listener
     */
    public void removeMainServiceEmployeeChangeListener(MainServiceEmployeeChangeListener listener) {
        mainServiceEmployeeChangeListeners.remove(listener);
    }

    /**
     * 移除消费对象的所有服务员工编号改变监听器
     */
    public void removeMainServiceEmployeeChangeListeners() {
        mainServiceEmployeeChangeListeners.clear();
    }

    /**
     * Same pattern as fireContextChanged, for the main-service-employee listeners.
     */
    protected void fireMainServiceEmployeeChange() {
        for (MainServiceEmployeeChangeListener l : mainServiceEmployeeChangeListeners) {
            l.onMainServiceEmployeeChanged();
        }
    }

    /**
     * Sent after service or in-stock records have had a discount stripped. In the update and
     * remove methods it comes before fireContextChanged; changeCustomer sends it after.
     */
    protected void fireRecordDiscountChange() {
        for (SettlementCustomerChnageListener l : customerChangeListeners) {
            l.onRecordDiscountChange();
        }
    }

    /**
     * Linear search by config id. An empty list always gives false, which is how every record gets
     * reset when newConfig was emptied for a non-member. discountCouponId must be non-null,
     * because equals is called on it.
     */
    private boolean isUseByCustomerDiscountConfig(List<CustomerDiscountConfig> newConfig, String discountCouponId) {
        for (CustomerDiscountConfig customerDiscountConfig : newConfig) {
            if (discountCouponId.equals(customerDiscountConfig.getId())) {
                return true;
            }
        }
        return false;
    }

    public Employee getOriginalFamiliarEmployee() {
        return originalFamiliarEmployee;
    }


    /**
     * Returns the live map keyed by category id, which clearAllContent empties in place.
     */
    public Map<String, List<ConsumptionServiceStaffRecord>> getWorkingQueueMoveRecord() {
        return workingQueueMoveRecordMap;
    }

    /**
     * 获取员工工作队列发生【上钟】【换位】的记录(key为categoryID)
     *
     * @param categoryID
     * @return
     */
    public List<ConsumptionServiceStaffRecord> getMoveRecordsByCategoryID(String categoryID) {
        // Null when no move record was ever added for the category.
        return workingQueueMoveRecordMap.get(categoryID);
    }

    /**
     * 增加员工移动记录，目前只存在（上钟、换位）
     *
     * @param changeStateRecordMap
     */
    public void addMoveRecord2Category(Map<String, List<ConsumptionServiceStaffRecord>> changeStateRecordMap) {
        // Appends each category's records to what is already stored, creating the list the first
        // time. Null or empty lists are skipped, so no empty entry is created. Records are not
        // de-duplicated, so adding the same map twice stores each record twice.
        for (Map.Entry<String, List<ConsumptionServiceStaffRecord>> entry : changeStateRecordMap.entrySet()) {
            String categoryID = entry.getKey();
            List<ConsumptionServiceStaffRecord> recordList = entry.getValue();
            if (recordList != null && recordList.size() > 0) {
                List<ConsumptionServiceStaffRecord> list = workingQueueMoveRecordMap.get(categoryID);
                if (list == null) {
                    list = new ArrayList<>();
                    workingQueueMoveRecordMap.put(categoryID, list);
                }
                list.addAll(recordList);
            }
        }
    }

    /**
     * Overwrites the queue per category and stores the caller's list object. Categories not in the
     * argument keep their previous queue, unlike replaceFinallyWorkingQueueMap, which swaps the
     * whole map.
     */
    public void changeFinallyWorkingQueue(Map<String, List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap) {
        for (Map.Entry<String, List<ConsumptionServiceStaffRecord>> entry : categoryFinalStaffMap.entrySet()) {
            String category = entry.getKey();
            List<ConsumptionServiceStaffRecord> records = entry.getValue();
            finallyWorkingQueueMap.put(category, records);
        }
    }


    public Map<String, List<ConsumptionServiceStaffRecord>> getFinallyWorkingQueue() {
        return finallyWorkingQueueMap;
    }

    /**
     * 重置最后的员工工作队列
     *
     * @param categoryFinalStaffMap
     */
    public void replaceFinallyWorkingQueueMap(Map<String, List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap) {
        // A null argument empties the current map in place. Otherwise the argument itself becomes
        // the map, so later changes by either the caller or the context are seen by both.
        if (categoryFinalStaffMap == null) {
            finallyWorkingQueueMap.clear();
        } else {
            finallyWorkingQueueMap = categoryFinalStaffMap;
        }
    }

    /**
     * 重置所有服务的员工状态
     *
     * @param map
     */
    public void replaceChangeStateOfServiceEmployee(Map<String, Map<String, WorkingQueueState>> map) {
        // Merges per service id. A service not yet tracked takes the caller's inner map object,
        // provided it is non-empty. For a tracked service only employees already present get their
        // state replaced, and employees new to that service are ignored. For example, tracked {E1:
        // appoint} merged with {E1: rotate, E2: rotate} leaves {E1: rotate}.
        if (map != null && map.size() > 0) {
            //先循环服务对象
            for (Map.Entry<String, Map<String, WorkingQueueState>> entry : map.entrySet()) {
                String serviceID = entry.getKey();
                Map<String, WorkingQueueState> value = entry.getValue();
                Map<String, WorkingQueueState> empStateMap = changeStateOfServiceMap.get(serviceID);
                if (empStateMap == null) { //服务项目不存在，添加该服务项目及员工状态
                    if (value != null && value.size() > 0) {
                        changeStateOfServiceMap.put(serviceID, value);
                    }
                } else {  //服务项目存在，再循环员工对象
                    for (Map.Entry<String, WorkingQueueState> entry1 : value.entrySet()) {
                        String employeeID = entry1.getKey();
                        WorkingQueueState state = entry1.getValue();
                        if (empStateMap.containsKey(employeeID)) { //服务存在，同时，员工也存在，则替换
                            empStateMap.put(employeeID, state);
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改一个员工的状态
     *
     * @param serviceID
     * @param employeeID
     * @param state
     */
    public void changeStateOfServiceEmployee(String serviceID, String employeeID, WorkingQueueState state) {
        // Unlike the replace method, this creates the service entry on demand and always sets the
        // employee's state, whether the employee was tracked before or not.
        Map<String, WorkingQueueState> empStateMap = changeStateOfServiceMap.get(serviceID);
        if (empStateMap == null) {
            empStateMap = new HashMap<String, WorkingQueueState>();
            changeStateOfServiceMap.put(serviceID, empStateMap);
        }
        empStateMap.put(employeeID, state);
    }


    /**
     * 是否有状态为转点的记录
     *
     * @return
     */
    public boolean hasRotate() {
        // True as soon as any tracked employee of any service is currently marked rotate.
        for (Map.Entry<String, Map<String, WorkingQueueState>> entry : changeStateOfServiceMap.entrySet()) {
            Map<String, WorkingQueueState> empStateMap = entry.getValue();
            for (Map.Entry<String, WorkingQueueState> entry1 : empStateMap.entrySet()) {
                WorkingQueueState state = entry1.getValue();
                if (state != null && state == WorkingQueueState.rotate) {
                    return true;
                }
            }
        }

        // Otherwise the check looks at each service that had rotate staff when loaded and has a
        // change entry. It returns true as soon as one of those employees has no tracked state or
        // is back to appoint; loaded services without a change entry are skipped. For example,
        // loaded rotate {E1} with changes {E1: appoint} gives true, while E1 in a state other than
        // appoint or rotate gives false.
        if (oldRotateStatOfServiceMap.size() > 0) {
            for (Map.Entry<String, Map<String, WorkingQueueState>> entry : oldRotateStatOfServiceMap.entrySet()) {
                String serverProjectID = entry.getKey();
                Map<String, WorkingQueueState> oldStateMap = entry.getValue();
                Map<String, WorkingQueueState> changeStateMap = changeStateOfServiceMap.get(serverProjectID);
                if (changeStateMap == null) {
                    continue;
                }
                for (Map.Entry<String, WorkingQueueState> entry1 : oldStateMap.entrySet()) {
                    String empID = entry1.getKey();
                    WorkingQueueState state = changeStateMap.get(empID);
                    if (state != null && state != WorkingQueueState.appoint) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 收集已有转点数据
     */
    private void buildOldStateOfServiceMap() {
        // Records, per service record id, the employees whose saved staff record is in rotate
        // state, so every stored value is rotate. Staff records in category "OTHER_CATEGORY" are
        // skipped. getOrderBrandCategoryId must be non-null, because equals is called on it.
        if (serverRecordList.size() > 0) {
            for (ServerConsumptionRecord serverRecord : serverRecordList) {
                List<ConsumptionServiceStaffRecord> serviceStaffRecords = serverRecord.getServiceStaffRecords();
                if (serviceStaffRecords != null && serviceStaffRecords.size() > 0) {
                    for (ConsumptionServiceStaffRecord serviceStaffRecord : serviceStaffRecords) {
                        if (serviceStaffRecord.getOrderBrandCategoryId().equals("OTHER_CATEGORY")) { //其他类别，不做处理
                            continue;
                        }
                        if (serviceStaffRecord.getWorkingQueueState() == WorkingQueueState.rotate) {
                            Map<String, WorkingQueueState> stateMap = oldRotateStatOfServiceMap.get(serverRecord.getId());
                            if (stateMap == null) {
                                stateMap = new HashMap<String, WorkingQueueState>();
                                oldRotateStatOfServiceMap.put(serverRecord.getId(), stateMap);
                            }
                            stateMap.put(serviceStaffRecord.getEmployeeId(), serviceStaffRecord.getWorkingQueueState());
                        }
                    }
                }
            }

            // The water-dish map is taken from the consumption only when it has service records;
            // otherwise the map from before stays, a new one from clearAllContent. It may be
            // null, which getDBWaterDishByCategory checks before use.
            dbWaterDishCategoryMap = consumption.getWaterDishCategoryMap();
        }
    }

    /**
     * 根据服务记录id获取已有的转点数据
     *
     * @param serviceRecordID
     * @return
     */
    public Map<String, WorkingQueueState> getOldRotateStateByService(String serviceRecordID) {
        // Returns null both when nothing was loaded and when the service record had no rotate
        // staff.
        if (oldRotateStatOfServiceMap.isEmpty()) {
            return null;
        }
        return oldRotateStatOfServiceMap.get(serviceRecordID);
    }

    /**
     * 根据服务项目服务类别获取已存在的历史员工排队数据
     *
     * @param categoryID
     * @return
     */
    public List<OrderBrandEmployee> getDBWaterDishByCategory(String categoryID) {
        // The map can be null when the loaded consumption supplied none, so this check comes
        // before the lookup.
        if (dbWaterDishCategoryMap == null) {
            return null;
        }
        return dbWaterDishCategoryMap.get(categoryID);
    }


    public SelectionTimeTypeEnum getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(SelectionTimeTypeEnum waitingTime) {
        this.waitingTime = waitingTime;
    }

    /**
     * No listener is fired. The value reaches the saved consumption through
     * getConsumptionBySettlement, as does waitingTime.
     */
    public void setExpectTime(SelectionTimeTypeEnum timeType) {
        expectTime = timeType;
    }

    /**
     * Looks the record up by equals and changes the list's own element, which may be a different
     * object equal to the argument. A record not in the list is ignored, and no listener is
     * notified.
     */
    public void setServerRecordMainServiceEmp(ServerConsumptionRecord record, String mainServiceEmp) {
        if (serverRecordList.contains(record)) {
            int idx = serverRecordList.indexOf(record);
            ServerConsumptionRecord rd = serverRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    /**
     * Changes newFamiliarEmployee only; originalFamiliarEmployee stays as loaded. The choice is
     * applied to the customer in getConsumptionBySettlement, and changeCustomer or clearAllContent
     * discards it.
     */
    public void setNewOriginalFamiliarEmployee(Employee originalFamiliarEmployee) {
        this.newFamiliarEmployee = originalFamiliarEmployee;
        fireFamiliarEmployeeChange();
    }

    public Employee getNewFamiliarEmployee() {
        return newFamiliarEmployee;
    }

    /**
     * Same lookup-and-set as setServerRecordMainServiceEmp, applied to the in-stock list.
     */
    public void setTakeoutProductRecordMainServiceEmp(TakeOutProductRecord record, String mainServiceEmp) {
        if (productRecordList.contains(record)) {
            int idx = productRecordList.indexOf(record);
            TakeOutProductRecord rd = productRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    /**
     * Same lookup-and-set, applied to the supplement list; the job-number string is left
     * unchanged.
     */
    public void setSupplementRecordMainServiceEmp(WalletConsumptionRecord record, String mainServiceEmp) {
        if (supplementRecordList.contains(record)) {
            int idx = supplementRecordList.indexOf(record);
            WalletConsumptionRecord rd = supplementRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    /**
     * Same lookup-and-set, applied to the new-card list.
     */
    public void setDiscountRecordMainServiceEmp(WalletConsumptionRecord record, String mainServiceEmp) {
        if (newDiscountRecordList.contains(record)) {
            int idx = newDiscountRecordList.indexOf(record);
            WalletConsumptionRecord rd = newDiscountRecordList.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    /**
     * 添加熟客员工变化监听器
     *
     * @param listener
     */
    public void addFamiliarEmployeeChangeListener(FamiliarEmployeeChangeListener listener) {
        familiarEmployeeChangeListeners.add(listener);
    }

    /**
     * 移除一个熟客员工监听器
     *
     * @param listener
     */
    public void removeFamiliarEmployeeChangeListener(FamiliarEmployeeChangeListener listener) {
        familiarEmployeeChangeListeners.remove(listener);
    }

    /**
     * 移除所有熟客员工改变监听器
     */
    public void removeFamiliarEmployeeChangeListeners() {
        familiarEmployeeChangeListeners.clear();
    }

    protected void fireFamiliarEmployeeChange() {
        for (FamiliarEmployeeChangeListener l : familiarEmployeeChangeListeners) {
            l.onFamiliarEmployeeChange();
        }
    }

    /**
     * Compares whole segments, so "3" matches "13;3" through its second segment but not "13;31".
     * source must be non-null.
     */
    private boolean containsJobNumber(String source, String jobNumber) {
        for (String str : source.split(";")) {
            if (str.equals(jobNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false whenever no new familiar employee is chosen, whatever number is passed.
     * Whole job numbers between the ";" separators are compared, so 12 is not found in "112;3".
     * Append-times and group records are not searched.
     */
    public boolean isFamiliarExitInServiceEmps(String empJobNumber) {
        if (newFamiliarEmployee != null) {
            // The lists are searched in the order service, in-stock, new-card, supplement, and the
            // first hit returns true.
            for (ServerConsumptionRecord record : serverRecordList) {
                String empStr = record.getJobNumber();
                if (empStr != null && containsJobNumber(empStr, empJobNumber)) {
                    return true;
                }
            }
            for (TakeOutProductRecord record : productRecordList) {
                String empStr = record.getJobNumber();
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
            for (WalletConsumptionRecord record : supplementRecordList) {
                String empStr = record.getJobNumber();
                if (containsJobNumber(empStr, empJobNumber)) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }



    /*
     * ^^^^^^^^^^^^^^^^^^^^^^^会员组合开单相关操作^^^^^^^^^^^^^^^^^
     */

    /**
     * 设置该消费对象所预消费对象
     *
     * @param info
     */
    public void setAppointmentInfo(AppointmentInfo info) {
        // Only stores the reference. Unlike addConsumptionByAppointment, it builds no records,
        // keeps the current customer and fires no listener.
        appointmentInfo = info;
    }

    /**
     * 加入一条新会员组合开单记录
     *
     * @param recordWrap
     */
    public void addDiscountGroupRecordWrap(DiscountGroupRecordWrap recordWrap) {
        // A wrap whose record is null is neither stored nor announced. Otherwise the record is
        // marked unpaid, and its practical price becomes the sum of every item's total price,
        // whatever the item's type: items of 1000 and 600 give 1600.
        DiscountGroupRecord record = recordWrap.getDiscountGroupRecord();
        if (record != null) {
            record.setIsPayment(false);
            //record赋值
            double practicalPrice = 0;
            List<DiscountGroupRecordItemWrap> itemWraps = recordWrap.getItemWraps();
            if (itemWraps != null && itemWraps.size() > 0) {
                for (DiscountGroupRecordItemWrap itemWrap : itemWraps) {
                    DiscountGroupRecordItem item = itemWrap.getRecordItem();
                    if (item != null) {
                        practicalPrice += item.getTotalPrice();
                        // A card item reuses the config carried by its wrap. The config is stamped
                        // with this group, customer and consumption, added to the customer's
                        // configs, and paired with an addGroup wallet record. That record's amount
                        // is the item's total price and its present amount is the config's
                        // give-away amount. A card item without a config still counts toward the
                        // price but creates nothing.
                        if (item.getGroupType() == DiscountGroupTypeEnum.discountCoupon) {  //卡项
                            CustomerDiscountConfig config = itemWrap.getCustomerDiscountConfig();
                            if (config != null) {
                                config.setCreateTime(new Date());
                                item.setCustomerDiscountConfigID(config.getId());
                                config.setDiscountGroupId(record.getId());
                                config.setCustomerId(customer.getId());
                                config.setIsPayment(false);
                                config.setConsumptionNum(consumption.getConsumptionNum());
                                if (customer.getCustomerDiscountConfigs() == null) {
                                    customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
                                }
                                customer.getCustomerDiscountConfigs().add(config);

                                //生成钱包消费记录
                                WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
                                walletConsumptionRecord.setId(UUID.randomUUID().toString());
                                walletConsumptionRecord.setConsumptionNum(consumption.getConsumptionNum());
                                walletConsumptionRecord.setCustomerDiscountConfig(config);
                                walletConsumptionRecord.setCustomerDiscountConfigId(config.getId());
                                walletConsumptionRecord.setAmount(item.getTotalPrice());
                                walletConsumptionRecord.setPresentAmount(config.getGiveAwayAmount());
                                walletConsumptionRecord.setType(WalletConsumptionEnum.addGroup);
                                // The wallet record copies the group record's main employee and
                                // job-number string as they are now.
                                // setDiscountGroupRecordMainServiceEmp later changes only the
                                // group record.
                                walletConsumptionRecord.setMainServiceEmployee(record.getMainServiceEmployee());
                                walletConsumptionRecord.setJobNumber(record.getJobNumber());
                                walletConsumptionRecordOfDiscountGroup.add(walletConsumptionRecord);
                            }
                        } else if (item.getGroupType() == DiscountGroupTypeEnum.server) {   //服务项目
                            // A service item gets a new times-count config whose number and
                            // totalDegree both equal the item count, named for example
                            // "Massage(10次)" for a count of 10. The config is kept on the wrap
                            // through setCustomerDiscountConfigOfServer, and
                            // updateDiscountGroupRecordWrap reads it back from there.
                            CustomerDiscountConfig config = new CustomerDiscountConfig();
                            config.setId(UUID.randomUUID().toString());
                            config.setCustomerId(customer.getId());
                            config.setName(item.getName() + "(" + item.getCount() + "次)");
                            config.setNumber(item.getCount());
                            config.setServerNum(item.getItemID());
                            config.setTotalDegree(item.getCount());
                            config.setIsPayment(false);
                            config.setConsumptionNum(consumption.getConsumptionNum());
                            config.setSellPrice(item.getTotalPrice());
                            config.setStoredValue(false);
                            config.setIsShareCoupon(false);
                            config.setIsUsed(false);
                            config.setIsValid(true);
                            config.setCouponType(DiscountCouponTypeEnum.timesCountCoupon);
                            config.setDiscountGroupId(record.getId());
                            config.setCreateTime(new Date());
                            item.setCustomerDiscountConfigID(config.getId());

                            itemWrap.setCustomerDiscountConfigOfServer(config);
                            if (customer.getCustomerDiscountConfigs() == null) {
                                customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
                            }
                            customer.getCustomerDiscountConfigs().add(config);

                            //生成钱包消费记录
                            WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
                            walletConsumptionRecord.setId(UUID.randomUUID().toString());
                            walletConsumptionRecord.setConsumptionNum(consumption.getConsumptionNum());
                            walletConsumptionRecord.setCustomerDiscountConfig(config);
                            walletConsumptionRecord.setCustomerDiscountConfigId(config.getId());
                            walletConsumptionRecord.setAmount(item.getTotalPrice());
                            walletConsumptionRecord.setPresentAmount(0D);
                            walletConsumptionRecord.setType(WalletConsumptionEnum.addGroup);
                            walletConsumptionRecord.setMainServiceEmployee(record.getMainServiceEmployee());
                            walletConsumptionRecord.setJobNumber(record.getJobNumber());
                            walletConsumptionRecordOfDiscountGroup.add(walletConsumptionRecord);
                        }
                    }
                }
            }

            // The wrap is stored and announced only after every item is processed, so listeners
            // see the summed price and all generated configs at once.
            record.setPracticalPrice(practicalPrice);
            discountGroupRecordWrapList.add(recordWrap);

            fireContextChanged();
        }
    }

    /**
     * 修改一条会员组合开单记录
     *
     * @param recordWrap
     */
    public void updateDiscountGroupRecordWrap(DiscountGroupRecordWrap recordWrap) {
        // Rebuilds the group's derived data. Configs and addGroup wallet records tied to this
        // group id are removed first, then recreated from the wrap's items as in
        // addDiscountGroupRecordWrap, so edited items replace the old data rather than adding to
        // it. Supplement and append-times records and the discounts on service records are left as
        // they are. The customer's config list must be non-null, since its iterator is taken
        // directly.
        DiscountGroupRecord record = recordWrap.getDiscountGroupRecord();
        if (record != null) {
            //删除customer中的优惠
            Iterator<CustomerDiscountConfig> cdcIterator = customer.getCustomerDiscountConfigs().iterator();
            while (cdcIterator.hasNext()) {
                CustomerDiscountConfig cdc = cdcIterator.next();
                if (!StringUtil.isEmpty(cdc.getDiscountGroupId()) && cdc.getDiscountGroupId().equals(record.getId())) {
                    cdcIterator.remove();
                }
            }

            Iterator<WalletConsumptionRecord> walletIterator = walletConsumptionRecordOfDiscountGroup.iterator();
            while (walletIterator.hasNext()) {
                WalletConsumptionRecord wr = walletIterator.next();
                if (wr.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(wr.getCustomerDiscountConfig().getDiscountGroupId())
                        && wr.getCustomerDiscountConfig().getDiscountGroupId().equals(record.getId())) {
                    walletIterator.remove();
                }
            }

            //record赋值
            record.setIsPayment(false);
            double practicalPrice = 0;
            List<DiscountGroupRecordItemWrap> itemWraps = recordWrap.getItemWraps();
            if (itemWraps != null && itemWraps.size() > 0) {
                for (DiscountGroupRecordItemWrap itemWrap : itemWraps) {
                    DiscountGroupRecordItem item = itemWrap.getRecordItem();
                    if (item != null) {
                        practicalPrice += item.getTotalPrice();
                        if (item.getGroupType() == DiscountGroupTypeEnum.discountCoupon) {  //卡项
                            CustomerDiscountConfig config = itemWrap.getCustomerDiscountConfig();
                            if (config != null) {
                                // Card configs keep their original creation time; only the group,
                                // customer, payment and consumption links are set again.
                                config.setDiscountGroupId(record.getId());
                                config.setCustomerId(customer.getId());
                                config.setIsPayment(false);
                                config.setConsumptionNum(consumption.getConsumptionNum());
                                if (customer.getCustomerDiscountConfigs() == null) {
                                    customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
                                }
                                customer.getCustomerDiscountConfigs().add(config);

                                //生成钱包消费记录
                                WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
                                walletConsumptionRecord.setId(UUID.randomUUID().toString());
                                walletConsumptionRecord.setConsumptionNum(consumption.getConsumptionNum());
                                walletConsumptionRecord.setCustomerDiscountConfig(config);

                                walletConsumptionRecord.setCustomerDiscountConfigId(config.getId());
                                walletConsumptionRecord.setAmount(item.getTotalPrice());
                                walletConsumptionRecord.setPresentAmount(config.getGiveAwayAmount());
                                walletConsumptionRecord.setType(WalletConsumptionEnum.addGroup);
                                walletConsumptionRecord.setMainServiceEmployee(record.getMainServiceEmployee());
                                walletConsumptionRecord.setJobNumber(record.getJobNumber());
                                walletConsumptionRecordOfDiscountGroup.add(walletConsumptionRecord);
                            }
                        } else if (item.getGroupType() == DiscountGroupTypeEnum.server) {   //服务项目
                            // Reuses the config that addDiscountGroupRecordWrap stored on the wrap
                            // and updates its count and price in place. Its id does not change, so
                            // the item's config id set by that method still points at it.
                            CustomerDiscountConfig config = itemWrap.getCustomerDiscountConfigOfServer();
                            config.setCustomerId(customer.getId());
                            config.setNumber(item.getCount());
                            config.setTotalDegree(item.getCount());
                            config.setSellPrice(item.getTotalPrice());
                            if (customer.getCustomerDiscountConfigs() == null) {
                                customer.setCustomerDiscountConfigs(new ArrayList<CustomerDiscountConfig>());
                            }
                            customer.getCustomerDiscountConfigs().add(config);

                            //生成钱包消费记录
                            WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
                            walletConsumptionRecord.setId(UUID.randomUUID().toString());
                            walletConsumptionRecord.setConsumptionNum(consumption.getConsumptionNum());
                            walletConsumptionRecord.setCustomerDiscountConfig(config);

                            walletConsumptionRecord.setCustomerDiscountConfigId(config.getId());
                            walletConsumptionRecord.setAmount(item.getTotalPrice());
                            walletConsumptionRecord.setPresentAmount(0D);
                            walletConsumptionRecord.setType(WalletConsumptionEnum.addGroup);
                            walletConsumptionRecord.setMainServiceEmployee(record.getMainServiceEmployee());
                            walletConsumptionRecord.setJobNumber(record.getJobNumber());
                            walletConsumptionRecordOfDiscountGroup.add(walletConsumptionRecord);
                        }
                    }
                }
            }

            record.setPracticalPrice(practicalPrice);
            // The wrap moves to the end of the list, matched by equals.
            discountGroupRecordWrapList.remove(recordWrap);
            discountGroupRecordWrapList.add(recordWrap);

            fireContextChanged();
        }
    }

    /**
     * 移除一条会员组合开单记录
     *
     * @param recordWrap
     */
    public void removeDiscountGroupRecordWrap(DiscountGroupRecordWrap recordWrap) {
        // Removes the wrap and then, when it has a record, everything linked to its group id. That
        // covers the customer's configs, supplement and append-times records whose config belongs
        // to the group, the group's wallet records, and the discount on any service or in-stock
        // record paid with one of its configs. Context listeners are notified even when the record
        // is null.
        discountGroupRecordWrapList.remove(recordWrap);
        DiscountGroupRecord record = recordWrap.getDiscountGroupRecord();
        if (record != null) {
            //只删除分配给customer的相关优惠
            Iterator<CustomerDiscountConfig> cdcIterator = customer.getCustomerDiscountConfigs().iterator();
            while (cdcIterator.hasNext()) {
                CustomerDiscountConfig cdc = cdcIterator.next();
                if (!StringUtil.isEmpty(cdc.getDiscountGroupId()) && cdc.getDiscountGroupId().equals(record.getId())) {
                    cdcIterator.remove();
                }
            }
            //删除相关额外补钱记录
            Iterator<WalletConsumptionRecord> iterator = supplementRecordList.iterator();
            while (iterator.hasNext()) {
                WalletConsumptionRecord walletConsumptionRecord = iterator.next();
                CustomerDiscountConfig cdc = walletConsumptionRecord.getCustomerDiscountConfig();
                if (cdc != null && !StringUtil.isEmpty(cdc.getDiscountGroupId())
                        && cdc.getDiscountGroupId().equals(record.getId())) {
                    iterator.remove();
                }
            }
            Iterator<AppendTimesRecord> appendTimesIterator = appendTimesReocrds.iterator();
            while (appendTimesIterator.hasNext()) {
                AppendTimesRecord appendTimesRecord = appendTimesIterator.next();
                CustomerDiscountConfig cdc = appendTimesRecord.getCustomerDiscountConfig();
                if (cdc != null && !StringUtil.isEmpty(cdc.getDiscountGroupId()) &&
                        cdc.getDiscountGroupId().equals(record.getId())) {
                    appendTimesIterator.remove();
                }
            }
            Iterator<WalletConsumptionRecord> walletIterator = walletConsumptionRecordOfDiscountGroup.iterator();
            while (walletIterator.hasNext()) {
                WalletConsumptionRecord wr = walletIterator.next();
                if (wr.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(wr.getCustomerDiscountConfig().getDiscountGroupId())
                        && wr.getCustomerDiscountConfig().getDiscountGroupId().equals(record.getId())) {
                    walletIterator.remove();
                }
            }
            //如已消费优惠也要置空
            boolean isServerTakeOutChanged = false;
            // Records are matched through their config object's group id, not their coupon id, so
            // only records that hold the config object are reset to list price times quantity.
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                CustomerDiscountConfig cdc = serverConsumptionRecord.getCustomerDiscountConfig();
                if (cdc != null && !StringUtil.isEmpty(cdc.getDiscountGroupId())
                        && cdc.getDiscountGroupId().equals(record.getId())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    isServerTakeOutChanged = true;
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                CustomerDiscountConfig cdc = takeOutProductRecord.getCustomerDiscountConfig();
                if (cdc != null && !StringUtil.isEmpty(cdc.getDiscountGroupId())
                        && cdc.getDiscountGroupId().equals(record.getId())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    isServerTakeOutChanged = true;
                }
            }
            if (isServerTakeOutChanged) {
                fireRecordDiscountChange();
            }
        }
        fireContextChanged();
    }

    /**
     * 当前所有的会员组合开单记录列表
     *
     * @return
     */
    public List<DiscountGroupRecordWrap> getDiscountGroupRecordWraps() {
        // Live list. After updateConsumption it is the loaded consumption's own list until
        // clearAllContent replaces it.
        return discountGroupRecordWrapList;
    }

    /**
     * Same lookup-and-set as the other main-employee setters, but it writes to the wrap's group
     * record. Wallet records already generated from that record keep their copied value.
     */
    public void setDiscountGroupRecordMainServiceEmp(DiscountGroupRecordWrap recordWrap, String mainServiceEmp) {
        if (discountGroupRecordWrapList.contains(recordWrap)) {
            int idx = discountGroupRecordWrapList.indexOf(recordWrap);
            DiscountGroupRecord rd = discountGroupRecordWrapList.get(idx).getDiscountGroupRecord();
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    public List<WalletConsumptionRecord> getWalletConsumptionRecordOfDiscountGroup() {
        return walletConsumptionRecordOfDiscountGroup;
    }


    /*
     * ^^^^^^^^^^^^^^^^^^^^^^^会员加次相关操作^^^^^^^^^^^^^^^^^
     */

    public List<AppendTimesRecord> getAppendTimesReocrds() {
        // Live list. After updateConsumption it is the loaded consumption's own list until
        // clearAllContent replaces it.
        return appendTimesReocrds;
    }

    /**
     * 添加会员加次补钱消费记录
     *
     * @param record
     */
    public void addAppendTimesRecord(AppendTimesRecord record) {
        //如果同一优惠的补钱记录已经存在,合并两条记录
        AppendTimesRecord oldRecord = null;
        // Merges with the first existing record for the same discount config. equals is called on
        // each existing record's config id, so those ids must be non-null.
        for (AppendTimesRecord atr : appendTimesReocrds) {
            if (atr.getCustomerDiscountID().equals(record.getCustomerDiscountID())) {
                oldRecord = atr;
                break;
            }
        }
        // New records are stored with mergeTimes false; updateAppendTimesRecord sets it true.
        if (null == oldRecord) {
            //直接加入列表
            record.setMergeTimes(false);
            appendTimesReocrds.add(record);
        } else {
            //将记录合并到已存在记录行，修正优惠项目
            oldRecord.setMergeTimes(false);
            // The kept config grows by the appended times and price: totalDegree 10, number 4 and
            // sell price 500, plus 3 times at 150, become 13, 7 and 650. The kept record's times
            // and price are summed the same way, and memos are joined with ';'.
            CustomerDiscountConfig oldConfig = oldRecord.getCustomerDiscountConfig();
            oldConfig.setTotalDegree(oldConfig.getTotalDegree() + record.getAppendTimes());
            oldConfig.setSellPrice(oldConfig.getSellPrice() + record.getPracticalPrice());
            oldConfig.setNumber(oldConfig.getNumber() + record.getAppendTimes());


            oldRecord.setAppendTimes(record.getAppendTimes() + oldRecord.getAppendTimes());
            oldRecord.setPracticalPrice(record.getPracticalPrice() + oldRecord.getPracticalPrice());
            String oldMemo = oldRecord.getMemo();
            if (StringUtil.isEmpty(oldMemo)) {
                oldRecord.setMemo(record.getMemo());
            } else {
                oldRecord.setMemo(oldMemo + ";" + record.getMemo());
            }
            // The employee union and job-number rebuild work as in
            // addSupplementWalletConsumptionRecord, giving for example "3;5;". They are skipped
            // when the new record names no employees.
            List<Employee> oldEmps = oldRecord.getEmployees();
            List<Employee> newEmps = record.getEmployees();
            if (newEmps != null && newEmps.size() > 0) {
                //1 取并集
                if (oldEmps == null || oldEmps.isEmpty()) {
                    oldEmps = newEmps;
                } else {
                    for (Employee emp : newEmps) {
                        if (!oldEmps.contains(emp)) {
                            oldEmps.add(emp);
                        }
                    }
                }

                //2 重置员工编码
                String empArray = "";
                for (Employee emp : oldEmps) {
                    empArray = empArray + emp.getJobNumber() + ";";
                }

                oldRecord.setJobNumber(empArray);
                oldRecord.setEmployees(oldEmps);

            }


            if (StringUtil.isEmpty(oldRecord.getMainServiceEmployee())) {
                if (!StringUtil.isEmpty(record.getMainServiceEmployee())) {
                    oldRecord.setMainServiceEmployee(record.getMainServiceEmployee());
                }
            }
            // The merged record moves to the end of the list, matched by equals.
            appendTimesReocrds.remove(oldRecord);
            appendTimesReocrds.add(oldRecord);
        }
        fireContextChanged();
    }

    /**
     * 删除一条会员加次补钱消费记录
     *
     * @param record
     */
    public void removeAppendTimesRecord(AppendTimesRecord record) {
        // After removal, counts the service and in-stock records paying with this config and
        // strips their discounts when that count exceeds the config's number. For example, a
        // number of 2 with three such records resets all three. Unlike the supplement check, no
        // summed amount is compared.
        appendTimesReocrds.remove(record);
        //判断次数/折扣是否发生了变化
        List<CustomerDiscountConfig> list = SettlementUtil.getAllCustomerDiscountConfig();
        //原始的折扣
        CustomerDiscountConfig originalDiscount = SettlementUtil.findDiscountConfigById(list, record.getCustomerDiscountID());
        //已使用过该优惠的服务和商品数量
        int number = 0;
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountID())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                number++;
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountID())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                number++;
            }
        }
        boolean isServerTakeOutChanged = false;
        if (originalDiscount.getNumber() != null && originalDiscount.getNumber() < number) {
            isServerTakeOutChanged = true;
        }
        if (isServerTakeOutChanged) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountID())
                        && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountID())
                        && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
            fireRecordDiscountChange();
        }
        fireContextChanged();
    }

    /**
     * Same lookup-and-set as the other main-employee setters, applied to the append-times list.
     */
    public void setAppendTimesRecordMainServiceEmp(AppendTimesRecord record, String mainServiceEmp) {
        if (appendTimesReocrds.contains(record)) {
            int idx = appendTimesReocrds.indexOf(record);
            AppendTimesRecord rd = appendTimesReocrds.get(idx);
            rd.setMainServiceEmployee(mainServiceEmp);
        }
    }

    /**
     * 修改会员加次补钱消费记录
     *
     * @param record
     */
    public void updateAppendTimesRecord(AppendTimesRecord record) {
        // Moves the record to the end and marks it mergeTimes true, then runs the same count check
        // as removeAppendTimesRecord.
        appendTimesReocrds.remove(record);
        appendTimesReocrds.add(record);
        record.setMergeTimes(true);
        //判断次数/折扣是否发生了变化
        List<CustomerDiscountConfig> list = SettlementUtil.getAllCustomerDiscountConfig();
        //原始的折扣
        CustomerDiscountConfig originalDiscount = SettlementUtil.findDiscountConfigById(list, record.getCustomerDiscountID());
        //已使用过该优惠的服务和商品数量
        int number = 0;
        for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
            if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountID())
                    && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                number++;
            }
        }
        for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
            if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                    && !StringUtil.isEmpty(record.getCustomerDiscountID())
                    && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                number++;
            }
        }
        boolean isServerTakeOutChanged = false;
        if (originalDiscount.getNumber() != null && originalDiscount.getNumber() < number) {
            isServerTakeOutChanged = true;
        }
        if (isServerTakeOutChanged) {
            for (ServerConsumptionRecord serverConsumptionRecord : serverRecordList) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountID())
                        && serverConsumptionRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                    serverConsumptionRecord.setDiscountCouponId(null);
                    serverConsumptionRecord.setCustomerDiscountConfig(null);
                    serverConsumptionRecord.setDiscount(null);
                    serverConsumptionRecord.setShouldPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                    serverConsumptionRecord.setPracticalPrice(serverConsumptionRecord.getServerInfo().getSellPrice() * serverConsumptionRecord.getNumber());
                }
            }
            for (TakeOutProductRecord takeOutProductRecord : productRecordList) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && !StringUtil.isEmpty(record.getCustomerDiscountID())
                        && takeOutProductRecord.getDiscountCouponId().equals(record.getCustomerDiscountID())) {
                    takeOutProductRecord.setDiscountCouponId(null);
                    takeOutProductRecord.setCustomerDiscountConfig(null);
                    takeOutProductRecord.setDiscount(null);
                    takeOutProductRecord.setShouldPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                    takeOutProductRecord.setPracticalPrice(takeOutProductRecord.getInventory().getSellPrice() * Integer.valueOf(takeOutProductRecord.getNumber()));
                }
            }
            fireRecordDiscountChange();
        }
        fireContextChanged();
    }

    /**
     * Replaces the record lists and the water-dish map, which updateConsumption may have taken
     * from the loaded consumption, with new ones, so that consumption keeps its records; the
     * other lists and maps are emptied in place. After replaceFinallyWorkingQueueMap the map that
     * was handed in is emptied too. Listeners are kept and are not notified.
     */
    public void clearAllContent() {
        // Resets the scalar references first. Every method that reads consumption or customer then
        // waits for addConsumption, addConsumptionByAppointment or updateConsumption to supply new
        // ones.
        consumption = null;
        appointmentInfo = null;
        customer = null;
        originalFamiliarEmployee = null;
        referrerInfo = null;
        waitingTime = null;
        expectTime = null;
        newFamiliarEmployee = null;

        serverRecordList = new ArrayList<ServerConsumptionRecord>();
        productRecordList = new ArrayList<TakeOutProductRecord>();
        consignProductRecordList = new ArrayList<ConsignProductConsumeRecord>();
        supplementRecordList.clear();
        newDiscountRecordList.clear();
        // Callers that kept a map from getFinallyWorkingQueue or getWorkingQueueMoveRecord see it
        // emptied.
        finallyWorkingQueueMap.clear();
        workingQueueMoveRecordMap.clear();

        changeStateOfServiceMap.clear();
        oldRotateStatOfServiceMap.clear();
        dbWaterDishCategoryMap = new HashMap<>();

        discountGroupRecordWrapList = new ArrayList<>();
        walletConsumptionRecordOfDiscountGroup.clear();
        appendTimesReocrds = new ArrayList<>();
    }
}
