package com.altarex.shop.client.listener.appointment;

import com.altarex.common.pojo.AppointmentInfo;

/**
 * <p>预约信息更新监听器</p>
 * 
 * @ClassName: AppointmentInfoUpdateListener
 */
public interface AppointmentInfoUpdateListener {

    /**
     * <p>预约信息更新执行</p>
     * 
     * @Title: onAppointmentInfoUpdate
     * @param isAdd 是否为新增(true 是, false 否)
     * @param appointmentInfo 预约信息
     * @Return: void
     */
    public void onAppointmentInfoUpdate(Boolean isAdd, AppointmentInfo appointmentInfo);
}
