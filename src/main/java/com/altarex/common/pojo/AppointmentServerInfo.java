/*
 * Describes one service booked within an appointment: service number and name, the technician's
 * job number and employee, service info, profession, type, category and the owning appointment id.
 * clone makes a field-by-field copy. The class defines no equals or hashCode, so comparison is by
 * identity.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.ProfessionTypeEnum;
import java.io.Serializable;

public class AppointmentServerInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -8645729591982987643L;

    private String serverNum;
    private String serverName;
    /**
     * jobNumber and employee are set separately, and nothing here keeps them referring to the same
     * person.
     */
    private String jobNumber;
    private Employee employee;
    private ServerInfo serverInfo;
    private ProfessionTypeEnum professionType;
    private String serviceType;
    /**
     * sortOrder has a getter but no setter in this class, and appointmentId has a setter but no
     * getter.
     */
    private Integer sortOrder;
    private String id;
    private String appointmentId;
    private String category;

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public ProfessionTypeEnum getProfessionType() {
        return professionType;
    }

    public void setProfessionType(ProfessionTypeEnum professionType) {
        this.professionType = professionType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public AppointmentServerInfo clone() {
        // Object.clone copies fields as is, so employee and serverInfo are shared with the
        // original. Editing them through the clone affects both.
        AppointmentServerInfo appointmentServerInfo = null;
        try {
            appointmentServerInfo = (AppointmentServerInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            // Only reached if the class stopped implementing Cloneable. The method would then
            // print the trace and return null.
            ex.printStackTrace();
        }
        return appointmentServerInfo;
    }
}
