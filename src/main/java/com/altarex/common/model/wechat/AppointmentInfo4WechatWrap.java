/*
 * Bundles what the WeChat front end needs to show one appointment: the AppointmentInfo record, the
 * booking Customer, and a list of ServerInfo4WechatWrap entries that each pair a service and its
 * type with a beautician. The class only holds references, so a list passed to the setter is
 * stored as given and later changes to it show through the getter.
 */
package com.altarex.common.model.wechat;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Customer;

import java.io.Serializable;
import java.util.List;

/**
 * 微信端预约前端包装
 */
public class AppointmentInfo4WechatWrap implements Serializable {

    private static final long serialVersionUID = -6911678337269047851L;
    
    // 预约信息
    private AppointmentInfo appointmentInfo;
    
    // 服务信息
    private List<ServerInfo4WechatWrap> serverInfo4WechatWraps;
    
    // 预约用户信息
    private Customer customer;

    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo;
    }

    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    /**
     * Returns null until setServerInfo4WechatWraps is called, so callers must not assume an empty
     * list.
     */
    public List<ServerInfo4WechatWrap> getServerInfo4WechatWraps() {
        return serverInfo4WechatWraps;
    }

    public void setServerInfo4WechatWraps(List<ServerInfo4WechatWrap> serverInfo4WechatWraps) {
        this.serverInfo4WechatWraps = serverInfo4WechatWraps;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
    
}
