package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.EmployeeWorkState;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.common.model.CustomerConsuptionDeatilWarp;
import com.altarex.shop.common.rpc.EmployeeAndCustomerService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the technician board. Each employee comes
 * with the appointments booked with them from today on and the service orders that wait for them or
 * that they are serving, all read from the shop store.
 */
public class EmployeeAndCustomerServiceImpl implements EmployeeAndCustomerService {

    private static boolean isMainEmployee(Consumption c, String jobNumber) {
        return jobNumber.equals(c.getMainServiceEmployee())
                || (c.getMainServiceEmployeeList() != null && c.getMainServiceEmployeeList().contains(jobNumber));
    }

    private static boolean isWith(AppointmentInfo a, String jobNumber) {
        if (jobNumber.equals(a.getJobNumber())) {
            return true;
        }
        if (a.getAppointmentServerInfoList() != null) {
            for (AppointmentServerInfo s : a.getAppointmentServerInfoList()) {
                if (jobNumber.equals(s.getJobNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<Consumption> consumptions(String jobNumber, ConsumptionStatusEnum status) {
        List<Consumption> list = ShopStore.current().list(Consumption.class, c -> c.getStatus() == status
                && c.getRecordState() != RecordState.deleted && jobNumber != null && isMainEmployee(c, jobNumber));
        list.sort(Comparator.comparing(Consumption::getCreateTime, Comparator.nullsLast(Comparator.naturalOrder())));
        list.replaceAll(CashierServiceImpl::withCustomer);
        return list;
    }

    /** Each with its member as he is now, with his cards and consigned goods (CustomerImpl.detail). */
    private static List<AppointmentInfo> appointments(String jobNumber) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        List<AppointmentInfo> list = ShopStore.current().list(AppointmentInfo.class, a ->
                a.getStatus() == AppointmentStatusEnum.schedule && jobNumber != null && isWith(a, jobNumber)
                && (a.getEstimateEndTime() == null || !a.getEstimateEndTime().before(today.getTime())));
        list.sort(Comparator.comparing(AppointmentInfo::getEstimateStartTime, Comparator.nullsLast(Comparator.naturalOrder())));
        list = CashierServiceImpl.copy(list);
        for (AppointmentInfo a : list) {
            Customer member = a.getCustomerId() == null ? null : ShopStore.current().get(Customer.class, a.getCustomerId());
            if (member != null) {
                a.setCustomer(CustomerImpl.detail(member));
            }
        }
        return list;
    }

    /**
     * A copy of the employee with the customers on the board: free with nothing waiting or in service,
     * very busy with three or more, else busy.
     */
    private static Employee onBoard(Employee stored) {
        Employee e = CashierServiceImpl.copy(stored);
        e.setAppointmentInfoList(appointments(e.getJobNumber()));
        e.setWaitConsumptionList(consumptions(e.getJobNumber(), ConsumptionStatusEnum.temporaryStorage));
        e.setProcessingConsumptionList(consumptions(e.getJobNumber(), ConsumptionStatusEnum.processing));
        e.setAppointmentCount(e.getAppointmentInfoList().size());
        e.setWaitCount(e.getWaitConsumptionList().size());
        e.setProcessingCount(e.getProcessingConsumptionList().size());
        int busy = e.getWaitCount() + e.getProcessingCount();
        e.setEmplyeeWorkState(busy == 0 ? EmployeeWorkState.free : busy >= 3 ? EmployeeWorkState.veryBusy : EmployeeWorkState.busy);
        return e;
    }

    private static PageResult<Employee> board(int pageNo, int pageSize, String positionId, WorkStateEnum workState,
            boolean showInBoardOnly) {
        List<Employee> list = ShopStore.current().list(Employee.class, e -> e.getRecordState() != RecordState.deleted
                && (positionId == null || positionId.isEmpty() || positionId.equals(e.getPositionId()))
                && (workState == null || workState == e.getWorkState())
                && (!showInBoardOnly || e.isShowInBoard()));
        PageResult<Employee> page = ShopStore.page(list, pageNo, pageSize);
        page.getPageList().replaceAll(EmployeeAndCustomerServiceImpl::onBoard);
        return page;
    }

    /**
     * @param keyword the position code, null or empty for every position
     * @param workState null for both
     */
    @Override
    public PageResult<Employee> getEmployeeByPage(int pageNo, int pageSize, String keyword, WorkStateEnum workState)
            throws HttpRPCException {
        return board(pageNo, pageSize, keyword, workState, false);
    }

    @Override
    public PageResult<Employee> getShowInBoardEmployeeByPage(int pageNo, int pageSize, String keyword,
            WorkStateEnum workState) throws HttpRPCException {
        return board(pageNo, pageSize, keyword, workState, true);
    }

    /** @param jobNumber the employee's job number: their scheduled appointments from today on */
    @Override
    public List<AppointmentInfo> getAppointmentInfoByAppointmentStatusEnum(String jobNumber) throws HttpRPCException {
        return appointments(jobNumber);
    }

    /** @param jobNumber the employee's job number: the orders waiting for them */
    @Override
    public List<Consumption> getWaitConsumptionByConsumptionStatusEnum(String jobNumber) throws HttpRPCException {
        return consumptions(jobNumber, ConsumptionStatusEnum.temporaryStorage);
    }

    /** @param jobNumber the employee's job number: the orders they are serving */
    @Override
    public List<Consumption> getProcessingConsumptionByConsumptionStatusEnum(String jobNumber) throws HttpRPCException {
        return consumptions(jobNumber, ConsumptionStatusEnum.processing);
    }

    /**
     * The customer with their orders, newest first; the newest one comes with its items.
     */
    @Override
    public CustomerConsuptionDeatilWarp getCustomerDetail(String customerId, String defaultState) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        CustomerConsuptionDeatilWarp wrap = new CustomerConsuptionDeatilWarp();
        wrap.setCustomer(customerId == null ? null : store.get(Customer.class, customerId));
        List<Consumption> list = CashierServiceImpl.copy(store.list(Consumption.class,
                c -> customerId != null && customerId.equals(c.getCustomerId()) && c.getRecordState() != RecordState.deleted));
        list.sort(Comparator.comparing(Consumption::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        wrap.setConsumptionList(list);
        if (!list.isEmpty()) {
            Consumption c = list.get(0);
            wrap.setConsuption(c);
            wrap.setServerConsumptionRecordList(c.getServerConsumptionRecords());
            wrap.setTakeOutProductRecordList(c.getTakeOutProductRecords());
            wrap.setWalletConsumptionRecordList(c.getWalletConsumptionRecords());
            wrap.setConsignProductConsumeRecordList(c.getConsignProductConsumeRecords());
        }
        return wrap;
    }
}
