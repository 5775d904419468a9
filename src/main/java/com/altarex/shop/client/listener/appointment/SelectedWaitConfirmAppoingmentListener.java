package com.altarex.shop.client.listener.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ui.appointment.WaitConfirmAppointmentItemPanel;

/**
 * <p>选中待确认预约信息项监听器</p>
 * 
 * @ClassName: SelectedWaitConfirmAppoingmentListener
 */
public interface SelectedWaitConfirmAppoingmentListener {
    
    /**
     * <p>选中待确认预约信息项</p>
     * 
     * @Title: onSelected
     * @param waitConfirmAppointmentItemPanel 待确认预约信息项面板
     * @param appointmentInfo 预约信息
     * @Return: void
     */
    public void onSelected(WaitConfirmAppointmentItemPanel waitConfirmAppointmentItemPanel, AppointmentInfo appointmentInfo);
}
