/*
 * Groups a service, its service type and the assigned beautician for WeChat display;
 * AppointmentInfo4WechatWrap keeps a list of these. Unlike AppointmentInfoServerWrap, the
 * beautician here is an Employee4WechatWrap rather than an Employee, and there is no id or free
 * flag.
 */
package com.altarex.common.model.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;

import java.io.Serializable;

/**
 * 服务信息包装类-服务、服务类型、美容师
 * @see com.altarex.common.pojo.ServerInfo
 * @see com.altarex.common.pojo.ServerType
 */
public class ServerInfo4WechatWrap implements Serializable {

    private static final long serialVersionUID = -6616451020073928304L;
    
    // 服务信息
    private ServerInfo serverInfo;
    
    // 服务类型
    private ServerType serverType;
    
    // 美容师
    private Employee4WechatWrap employee4WechatWrap;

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

    /**
     * Null until setEmployee4WechatWrap is called, so callers rendering the beautician must handle
     * null.
     */
    public Employee4WechatWrap getEmployee4WechatWrap() {
        return employee4WechatWrap;
    }

    public void setEmployee4WechatWrap(Employee4WechatWrap employee4WechatWrap) {
        this.employee4WechatWrap = employee4WechatWrap;
    }
    
}
