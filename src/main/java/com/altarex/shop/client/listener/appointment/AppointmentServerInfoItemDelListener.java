package com.altarex.shop.client.listener.appointment;

import com.altarex.common.pojo.AppointmentServerInfo;

/**
 * <p>预约服务信息项删除监听器</p>
 * 
 * @ClassName: AppointmentServerInfoItemDelListener
 */
public interface AppointmentServerInfoItemDelListener {
    
    /**
     * <p>预约服务信息项删除时，执行</p>
     * 
     * @Title: onAppointmentServerItemDel
     * @param appointmentServerInfo 预约服务详细信息
     * @Return: void
     */
    public void onAppointmentServerItemDel(AppointmentServerInfo appointmentServerInfo);
    
    /**
     * <p>预约服务信息项改变时，执行</p>
     * 
     * @Title: onServerItemChanged
     * @Return: void
     */
    public void onServerItemChanged();
    
    /**
     * <p>预约服务信息项服务员工改变时，执行</p>
     * 
     * @Title: onServerEmployeeChanged
     * @Return: void
     */
    public void onServerEmployeeChanged();
}
