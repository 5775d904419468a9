package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in shop server (see README, "Stand-ins"): the shop's appointments, stored in the shop store. Only
 * waiting and scheduled appointments hold their time slot; every change stamps the modify time that the
 * pending-appointment polling asks after.
 */
public class AppointmentInfoImpl implements AppointmentInfoService {

    private static long lastModifyMillis;

    /**
     * A modify time later than every one given before, so a poll from the last one seen misses no change.
     */
    private static synchronized Date nextModifyTime() {
        lastModifyMillis = Math.max(lastModifyMillis + 1, System.currentTimeMillis());
        return new Date(lastModifyMillis);
    }

    private static AppointmentInfo find(ShopStore store, String id) throws HttpRPCException {
        AppointmentInfo info = id == null ? null : store.get(AppointmentInfo.class, id);
        if (info == null) {
            throw new HttpRPCException("预约单不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return info;
    }

    private static boolean holdsSlot(AppointmentInfo info) {
        return info.getStatus() == AppointmentStatusEnum.waitConfirm || info.getStatus() == AppointmentStatusEnum.schedule;
    }

    private static boolean hasEmployee(AppointmentInfo info, List<String> jobNumbers) {
        if (info.getAppointmentServerInfoList() != null) {
            for (AppointmentServerInfo s : info.getAppointmentServerInfoList()) {
                if (s.getJobNumber() != null && jobNumbers.contains(s.getJobNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(String s, String keyword) {
        return s != null && s.contains(keyword);
    }

    private static boolean matches(AppointmentInfo info, String keyword) {
        if (contains(info.getCustomerName(), keyword) || contains(info.getCustomerMobile(), keyword)) {
            return true;
        }
        if (info.getAppointmentServerInfoList() != null) {
            for (AppointmentServerInfo s : info.getAppointmentServerInfoList()) {
                if (contains(s.getServerName(), keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<AppointmentInfo> byStartTime(List<AppointmentInfo> list) {
        list.sort(Comparator.comparing(AppointmentInfo::getEstimateStartTime, Comparator.nullsLast(Comparator.naturalOrder())));
        return list;
    }

    /**
     * Flags each appointment that another waiting or scheduled appointment of one of its technicians overlaps; the
     * flag is set afresh on every listing.
     */
    private List<AppointmentInfo> flagConflicts(List<AppointmentInfo> list) throws HttpRPCException {
        for (AppointmentInfo info : list) {
            // worked out first and set once: another listing may be sending the same stored appointment meanwhile
            boolean conflict = false;
            for (AppointmentServerInfo s : info.getAppointmentServerInfoList() == null ? new ArrayList<AppointmentServerInfo>() : info.getAppointmentServerInfoList()) {
                if (getConflictAppointmentInfoCount(info.getId(), s.getJobNumber(), info.getEstimateStartTime(), info.getEstimateEndTime()) > 0) {
                    conflict = true;
                }
            }
            info.setHasConflict(conflict);
        }
        return list;
    }

    /**
     * Stores the services under the appointment's id, each with its stored technician and, where it has none,
     * the working-queue category the board lists him in (OTHER_CATEGORY when he is queued in none), which the
     * order opened from it gives its staff records.
     */
    private static void fileServers(ShopStore store, AppointmentInfo info) {
        if (info.getAppointmentServerInfoList() != null) {
            for (AppointmentServerInfo s : info.getAppointmentServerInfoList()) {
                if (s.getId() == null) {
                    s.setId(store.nextId(AppointmentServerInfo.class));
                }
                s.setAppointmentId(info.getId());
                if (s.getEmployee() == null && s.getJobNumber() != null) {
                    s.setEmployee(store.get(Employee.class, s.getJobNumber()));
                }
                if (s.getCategory() == null && s.getJobNumber() != null) {
                    List<OrderBrandEmployee> queued = store.list(OrderBrandEmployee.class, o -> s.getJobNumber().equals(o.getEmployeeId()));
                    s.setCategory(queued.isEmpty() ? OrderBrandCategoryServiceImpl.OTHER_CATEGORY : queued.get(0).getOrderBrandCategoryId());
                }
            }
        }
    }

    /**
     * An appointment without a status is one the customer booked online, waiting for the shop's confirmation.
     */
    @Override
    public AppointmentInfo addAppointmentInfo(AppointmentInfo appointmentInfo) throws HttpRPCException {
        if (appointmentInfo.getEstimateStartTime() == null || appointmentInfo.getEstimateEndTime() == null) {
            throw new HttpRPCException("请选择预计到店时间", HttpRPCException.ILLEGAL_PARAM);
        }
        ShopStore store = ShopStore.current();
        appointmentInfo.setId(store.nextId(AppointmentInfo.class));
        if (appointmentInfo.getStatus() == null) {
            appointmentInfo.setStatus(AppointmentStatusEnum.waitConfirm);
        }
        if (appointmentInfo.getAppointmentSource() == null) {
            appointmentInfo.setAppointmentSource(AppointmentSource.shop);
        }
        Date now = nextModifyTime();
        appointmentInfo.setCreateTime(now);
        appointmentInfo.setModifyTime(now);
        fileServers(store, appointmentInfo);
        CustomerImpl.storeWalkIn(store, appointmentInfo.getCustomer());
        store.add(AppointmentInfo.class, appointmentInfo.getId(), appointmentInfo);
        return appointmentInfo;
    }

    @Override
    public AppointmentInfo delAppointmentInfo(String appointmentId) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        AppointmentInfo info = find(store, appointmentId);
        store.delete(AppointmentInfo.class, appointmentId);
        return info;
    }

    @Override
    public void updateAppointmentInfo(AppointmentInfo appointmentInfo) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        AppointmentInfo old = find(store, appointmentInfo.getId());
        appointmentInfo.setCreateTime(old.getCreateTime());
        appointmentInfo.setModifyTime(nextModifyTime());
        fileServers(store, appointmentInfo);
        Customer walkIn = appointmentInfo.getCustomer() == null ? null : store.get(Customer.class, appointmentInfo.getCustomer().getId());
        if (walkIn != null && walkIn.getMemberLevel() == null) {
            // the screen writes the arrival name and mobile it was given into a walk-in customer
            walkIn.setName(appointmentInfo.getCustomer().getName());
            walkIn.setMobile(appointmentInfo.getCustomer().getMobile());
        }
        store.update(AppointmentInfo.class, appointmentInfo.getId(), appointmentInfo);
    }

    /**
     * Without a time: the appointments waiting for confirmation. With one: every appointment changed after it,
     * whatever its status now, so the caller can drop those no longer waiting. A flag that is not null keeps only
     * the appointments whose technician (or time) may or may not be adjusted.
     */
    @Override
    public List<AppointmentInfo> getWaitConfirmAppointmentInfoList(Boolean adjustTechnician, Boolean adjustTime, Date modifyTime) throws HttpRPCException {
        List<AppointmentInfo> list = ShopStore.current().list(AppointmentInfo.class, info ->
                (modifyTime == null ? info.getStatus() == AppointmentStatusEnum.waitConfirm : info.getModifyTime().after(modifyTime))
                        && (adjustTechnician == null || info.isAdjustTechnician() == adjustTechnician)
                        && (adjustTime == null || info.isAdjustTime() == adjustTime));
        return flagConflicts(byStartTime(list));
    }

    /**
     * The appointments that start in the range; the client passes technicians' job numbers as the first list.
     */
    @Override
    public List<AppointmentInfo> getAppointmentInfoList(List<String> jobNumbers, AppointmentSource appointmentSource, AppointmentStatusEnum status,
                                                        String keyword, Date startDate, Date endDate) throws HttpRPCException {
        List<AppointmentInfo> list = ShopStore.current().list(AppointmentInfo.class, info ->
                (jobNumbers == null || jobNumbers.isEmpty() || hasEmployee(info, jobNumbers))
                        && (appointmentSource == null || appointmentSource == info.getAppointmentSource())
                        && (status == null || status == info.getStatus())
                        && (keyword == null || keyword.isEmpty() || matches(info, keyword))
                        && (startDate == null || !info.getEstimateStartTime().before(startDate))
                        && (endDate == null || !info.getEstimateStartTime().after(endDate)));
        return flagConflicts(byStartTime(list));
    }

    @Override
    public AppointmentInfo auditAppointmentInfo(String appointmentId, AppointmentStatusEnum status, String advice) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        AppointmentInfo info = find(store, appointmentId);
        info.setStatus(status);
        if (advice != null) {
            info.setCanceledReason(advice);
        }
        info.setModifyTime(nextModifyTime());
        return info;
    }

    /**
     * The other waiting or scheduled appointments of the technician whose time overlaps the range; the client
     * passes the appointment's own id and the technician's job number.
     */
    @Override
    public int getConflictAppointmentInfoCount(String appointmentId, String jobNumber, Date startTime, Date endTime) throws HttpRPCException {
        List<String> jobNumbers = new ArrayList<String>();
        jobNumbers.add(jobNumber);
        return ShopStore.current().list(AppointmentInfo.class, info ->
                !info.getId().equals(appointmentId) && holdsSlot(info) && hasEmployee(info, jobNumbers)
                        && info.getEstimateStartTime().before(endTime) && startTime.before(info.getEstimateEndTime())).size();
    }

    @Override
    public PageResult<AppointmentInfo> getAppointmentInfoListByPage(Date startDate, Date endDate, int pageIndex, int pageSize) throws HttpRPCException {
        return ShopStore.page(getAppointmentInfoList(null, null, null, null, startDate, endDate), pageIndex, pageSize);
    }

    @Override
    public List<AppointmentInfo> getCurDayAppointmentsByCustomer(String customerId) throws HttpRPCException {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date dayStart = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 1);
        Date dayEnd = c.getTime();
        List<AppointmentInfo> list = ShopStore.current().list(AppointmentInfo.class, info ->
                customerId != null && customerId.equals(info.getCustomerId()) && holdsSlot(info)
                        && !info.getEstimateStartTime().before(dayStart) && info.getEstimateStartTime().before(dayEnd));
        return flagConflicts(byStartTime(list));
    }
}
