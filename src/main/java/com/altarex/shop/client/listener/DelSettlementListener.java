package com.altarex.shop.client.listener;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;

/**
 * <p>删除结算监听器</p>
 * 
 * @ClassName: DelSettlementListener
 */
public interface DelSettlementListener {
    
    /**
     * <p>删除结算后需要同时删除关联的面板</p>
     * 
     * @Title: onDelSettlement
     * @param consumption 消费信息
     * @param upConsumption 上级消费信息
     * @param appointmentInfo 预约信息
     * @param upAppointmentInfo 上级预约信息
     * @Return: void
     */
    public void onDelSettlement(Consumption consumption, Consumption upConsumption, AppointmentInfo appointmentInfo, AppointmentInfo upAppointmentInfo);

    /**
     * The older three-argument form: its appointment is the one after the change.
     */
    default void onDelSettlement(Consumption consumption, Consumption upConsumption, AppointmentInfo upAppointmentInfo) {
        onDelSettlement(consumption, upConsumption, null, upAppointmentInfo);
    }
}
