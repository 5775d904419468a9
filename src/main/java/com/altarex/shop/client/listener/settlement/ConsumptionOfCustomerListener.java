package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.util.PanelOperationType;

/**
 * <p>客户消费信息监听器</p>
 * 
 * @ClassName: ConsumptionOfCustomerListener
 */
public interface ConsumptionOfCustomerListener {
    
    /**
     * <p>消费信息改变</p>
     * 
     * @Title: onConsumptionChanged
     * @param consumption 消费信息
     * @param panelOperationType 新增、修改操作标识
     * @Return: void
     */
    public void onConsumptionChanged(Consumption consumption, PanelOperationType panelOperationType);
    
    /**
     * <p>预约信息改变</p>
     * 
     * @Title: onAppointmentChanged
     * @param appointmentInfo 预约信息
     * @Return: void
     */
    public void onAppointmentChanged(AppointmentInfo appointmentInfo);
}
