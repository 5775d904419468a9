package com.altarex.shop.common.rpc.app;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.common.model.app.AppointmentInfoTimeFrameWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * 预约单服务接口(4App)
 */
@ServerInvoking(
        method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.rpcimpl.AppointmentInfoImpl")
public interface AppointmentInfoService4App {

    /**
     * 获取门店预约单信息
     * @param includeSubShop 是否包含下属门店
     * @param includeDeleted 是否包含已经删除的预约单
     * @param completeTime 服完成时间，为Null代表不进行时间限制
     */
    @Deprecated
    @HttpRPCSessionTokenRequired
    public List<AppointmentInfo> getWaitConfirmAppointmentInfoList(Boolean includeSubShop, Boolean includeDeleted, Date completeTime) throws HttpRPCException;
    
    /**
     * 获取门店预约单信息
     * @param shopIds 门店ID，可为Null代表所有门店。
     * @param source 预约单来源类型，可为Null
     * @param status 预约单兑现类型，可为Null
     * @param keyword 搜索关键字，可为Null
     * @param serviceStartTime 服务时间范围：开始时间
     * @param serviceEndTime 服务时间范围：截止时间
     */
    @HttpRPCSessionTokenRequired
    List<AppointmentInfo> getAppointmentInfoList(List<String> shopIds, AppointmentSource source, AppointmentStatusEnum status, String keyword, Date serviceStartTime, Date serviceEndTime) throws HttpRPCException;
    
    /**
     * 审核预约单
     * @param appointmentNo 预约单编号
     * @param statusAfterOperation 处理后的预约单状态
     * @param statusRemark 审核意见，可为Null
     */
    @HttpRPCSessionTokenRequired
    public AppointmentInfo auditAppointmentInfo(String appointmentNo, AppointmentStatusEnum statusAfterOperation, String statusRemark) throws HttpRPCException;

    /**
     * 新增/更新预约单信息
     */
    @HttpRPCSessionTokenRequired
    public void updateAppointmentInfo(AppointmentInfo appointmentInfo) throws HttpRPCException;
    
    
    /**
     * 获取预约信息及对应的时间段（List<int>）
     */
    @HttpRPCSessionTokenRequired
    public List<AppointmentInfoTimeFrameWrap> getAppointmentInfoTimeFrameWrap4App(String shopNo, Date appointmentDate) throws HttpRPCException;
    
    
}
