/*
 * Describes one service line of an appointment: its id, the ServerInfo, its ServerType, the
 * assigned beautician as an Employee, and whether that slot is free.
 */
package com.altarex.common.model.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;

import java.io.Serializable;

/**
 * 预约服务信息包装类
 */
public class AppointmentInfoServerWrap implements Serializable {

    private static final long serialVersionUID = -7751004726850731632L;
    
    // guid
    private String id;
    
    // 服务信息
    private ServerInfo serverInfo;
    
    // 服务分类
    private ServerType serverType;
    
    // 美容师
    private Employee employee;

    // 是否空闲（true - 空闲）
    private boolean isLeisure;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public ServerType getServerType() {
        return serverType;
    }

    public void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    /**
     * The accessors are named isIsLeisure and setIsLeisure after the field isLeisure.
     * JavaBeans-based tools derive the property name from these method names, so renaming either
     * method changes that name. True means free, and the default is false.
     */
    public boolean isIsLeisure() {
        return isLeisure;
    }

    public void setIsLeisure(boolean isLeisure) {
        this.isLeisure = isLeisure;
    }

}
