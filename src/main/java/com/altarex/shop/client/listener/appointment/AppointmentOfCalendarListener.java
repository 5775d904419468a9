package com.altarex.shop.client.listener.appointment;

import com.altarex.common.pojo.AppointmentInfo;

import java.util.Date;

/**
 * <p>日历中预约信息监听器</p>
 * 
 * @ClassName: AppointmentOfCalendarListener
 */
public interface AppointmentOfCalendarListener {

    /**
     * <p>选中预约信息事件</p>
     * 
     * @Title: onSelectedAppointment
     * @param appointment 预约信息
     * @Return: void
     */
    public void onSelectedAppointment(AppointmentInfo appointment);
    
    /**
     * <p>双击预约信息事件</p>
     * 
     * @Title: onDoubleClickAppointment
     * @param appointment 预约信息
     * @Return: void
     */
    public void onDoubleClickAppointment(AppointmentInfo appointment);
    
    /**
     * <p>新增预约信息时，执行</p>
     * 
     * @Title: onAddAppointment
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @Return: void
     */
    public void onAddAppointment(Date startTime, Date endTime);
    
    /**
     * <p>修改预约信息时，执行</p>
     * 
     * @Title: onUpdateAppointment
     * @param appointment 预约信息
     * @Return: void
     */
    public void onUpdateAppointment(AppointmentInfo appointment);
}
