package com.altarex.shop.client.listener.appointment;

import com.altarex.common.pojo.AppointmentInfo;

import java.util.List;

/**
 * <p>待确认预约信息实时数据加载监听器</p>
 * 
 * @ClassName: WaitConfirmAppointmentRealTimeListener
 */
public interface WaitConfirmAppointmentRealTimeListener {
    
    /**
     * <p>开始数据加载</p>
     * 
     * @Title: onStart
     * @Return: void
     */
    public void onStart();
    
    
    /**
     * <p>数据加载中</p>
     * 
     * @Title: onDoing
     * @Return: void
     */
    public void onDoing();
    
    /**
     * <p>数据获取</p>
     * 
     * @Title: onDataFetched
     * @param appointmentInfos 预约信息列表
     * @Return: void
     */
    public void onDataFetched(List<AppointmentInfo> appointmentInfos);
    
    /**
     * <p>数据获取失败</p>
     * 
     * @Title: onDataFetchFailed
     * @param httpResponseCode 响应code
     * @param httpResponseBodyMsg 响应消息体
     * @Return: void
     */
    public void onDataFetchFailed(int httpResponseCode, String httpResponseBodyMsg);
    
    
    /**
     * <p>停止数据加载</p>
     * 
     * @Title: onStop
     * @Return: void
     */
    public void onStop();
}
