/*
 * Holds one appointment: its status, source, customer, estimated start and end times, memos, and
 * the list of services booked. Identity is the id alone. equals and hashCode compare only id, so
 * two objects with the same id are equal however their other fields differ. clone returns a
 * field-by-field copy.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AppointmentInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -2276881540989120128L;

    private AppointmentStatusEnum status;
    private Customer customer;
    private String customerId;
    private AppointmentSource appointmentSource;
    private Date estimateStartTime;
    private String customerName;
    private String customerMobile;
    /**
     * clone copies this reference, so a clone and its original share the same list and its
     * AppointmentServerInfo items. Give the clone its own list before changing entries.
     */
    private List<AppointmentServerInfo> appointmentServerInfoList;
    /**
     * The class declares no setters for adjustTechnician, adjustTime, jobNumber or userMemo, and
     * never assigns them itself. They start as false or null.
     */
    private boolean adjustTechnician;
    private boolean adjustTime;
    private boolean hasConflict;
    private String id;
    private String canceledReason;
    private Date estimateEndTime;
    private String jobNumber;
    private Date createTime;
    private String memo;
    private String userMemo;
    private Date modifyTime;

    public AppointmentStatusEnum getStatus() {
        return status;
    }

    public void setStatus(AppointmentStatusEnum status) {
        this.status = status;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public AppointmentSource getAppointmentSource() {
        return appointmentSource;
    }

    public void setAppointmentSource(AppointmentSource appointmentSource) {
        this.appointmentSource = appointmentSource;
    }

    public Date getEstimateStartTime() {
        return estimateStartTime;
    }

    public void setEstimateStartTime(Date estimateStartTime) {
        this.estimateStartTime = estimateStartTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public List<AppointmentServerInfo> getAppointmentServerInfoList() {
        return appointmentServerInfoList;
    }

    public void setAppointmentServerInfoList(List<AppointmentServerInfo> appointmentServerInfoList) {
        this.appointmentServerInfoList = appointmentServerInfoList;
    }

    public boolean isAdjustTechnician() {
        return adjustTechnician;
    }

    public boolean isAdjustTime() {
        return adjustTime;
    }

    public boolean isHasConflict() {
        return hasConflict;
    }

    public void setHasConflict(boolean hasConflict) {
        this.hasConflict = hasConflict;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCanceledReason() {
        return canceledReason;
    }

    public void setCanceledReason(String canceledReason) {
        this.canceledReason = canceledReason;
    }

    public Date getEstimateEndTime() {
        return estimateEndTime;
    }

    public void setEstimateEndTime(Date estimateEndTime) {
        this.estimateEndTime = estimateEndTime;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUserMemo() {
        return userMemo;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public AppointmentInfo clone() {
        // Object.clone copies each field as is, so the Customer, the list and the mutable Date
        // objects are shared. Calling setTime on a Date through the clone changes the original
        // too.
        AppointmentInfo appointmentInfo = null;
        try {
            appointmentInfo = (AppointmentInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            // Not reached while the class implements Cloneable. If it were, the method would print
            // the trace and return null.
            ex.printStackTrace();
        }
        return appointmentInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // an AppointmentInfo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Objects.equals treats two null ids as equal, so appointments without an id compare equal
        // and collapse into one entry in a HashSet.
        return Objects.equals(id, ((AppointmentInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, which matches equals; a null id hashes to 0. Changing id after adding
        // the object to a hash set or map leaves it in the wrong bucket.
        return Objects.hashCode(id);
    }
}
