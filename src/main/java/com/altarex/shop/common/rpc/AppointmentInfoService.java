package com.altarex.shop.common.rpc;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

/**
 * 预约信息操作接口
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,
        identifier="com.altarex.shop.server.rpcimpl.AppointmentInfoImpl")
public interface AppointmentInfoService {

    /**
     * 新增预约单
     *
     * @param appointmentInfo 预约信息
     */
    @HttpRPCSessionTokenRequired
    AppointmentInfo addAppointmentInfo(AppointmentInfo appointmentInfo) throws HttpRPCException;

    /**
     * 删除一个预约信息
     * @param appointmentId 预约ID
     * @return 预约信息
     */
    @HttpRPCSessionTokenRequired
    AppointmentInfo delAppointmentInfo(String appointmentId) throws HttpRPCException;

    /**
     * 更新预约信息
     * @param appointmentInfo 预约信息
     */
    @HttpRPCSessionTokenRequired
    void updateAppointmentInfo(AppointmentInfo appointmentInfo) throws HttpRPCException;

    /**
     * 取得不限店铺待确认的预约信息
     * @param serviceSelf 服务自预约             true:只取服务自预约; false:不包含服务自预约
     * @param includeCar  客户预约包含车务预约    true:包含车务预约; false:不包含车务预约
     * @param checkDate   校验日期，服务自预约的预约最多提前一个月申请，这里才用一个月以前的日期和一个月以后的日期都包含的方式
     *                    另外由于大量的客户都是第三方预约，这些预约可能在一个月以前就存在了，如果都查询出来势必会引起内存溢出
     * @return 预约信息
     */
    @HttpRPCSessionTokenRequired
    List<AppointmentInfo> getWaitConfirmAppointmentInfoList(Boolean serviceSelf, Boolean includeCar, Date checkDate) throws HttpRPCException;

    /**
     * 取得预约信息
     * @param shopIds 店铺ID
     * @param appointmentSource 预约类型
     * @param status 预约状态
     * @param startDate 预约发送开始日期
     * @param endDate   预约发生结束日期
     * @return 预约信息
     */
    @HttpRPCSessionTokenRequired
    List<AppointmentInfo> getAppointmentInfoList(List<String> shopIds, AppointmentSource appointmentSource, AppointmentStatusEnum status,
                                                 String keyword, Date startDate, Date endDate) throws HttpRPCException;

    /**
     * 审核预约信息
     * @param appointmentId 预约ID
     * @param status 预约状态
     * @param advice 处理意见
     * @return 预约信息
     */
    @HttpRPCSessionTokenRequired
    AppointmentInfo auditAppointmentInfo(String appointmentId, AppointmentStatusEnum status, String advice) throws HttpRPCException;

    /**
     * 取得预约时间冲突预约单数
     * 时间冲突包含的有以下几种时间 开始时间和结束时间存在任意一个在已预约的开始时间-结束时间里都算是冲突，包含所有状态至少包含待确认和已预约
     * 1.1 |----------------------------|
     * 1.2           |------------|
     * 2.1      |----------------------------|
     * 2.2 |-------------|
     * 3.1                      |-------------|
     * 3.2      |----------------------------|
     * 在这个时间范围内的预约为冲突预约
     * @param shopId 店铺ID
     * @param customerMobile 客户手机
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 预约信息数量
     */
    @HttpRPCSessionTokenRequired
    int getConflictAppointmentInfoCount(String shopId, String customerMobile, Date startTime, Date endTime) throws HttpRPCException;

    /**
     * Unlike getAppointmentInfoList, this takes no shop, source, status or keyword filter; only
     * the date range and the paging arguments narrow the result.
     */
    @HttpRPCSessionTokenRequired
    PageResult<AppointmentInfo> getAppointmentInfoListByPage(Date startDate, Date endDate, int pageIndex, int pageSize) throws HttpRPCException;

    /**
     * No date is passed, so which day counts as the current day is decided on the server side, not
     * by the caller's clock.
     */
    @HttpRPCSessionTokenRequired
    List<AppointmentInfo> getCurDayAppointmentsByCustomer(String customerId) throws HttpRPCException;
}
