/*
 * Declares the remote appointment operations. Lookups return employees, server types and paged
 * server infos a caller can choose from. Queries return a customer's appointments by type,
 * validity, number or date, or a doctor's by job number. Writes add an appointment, link it to a
 * server info, log its changes or revoke it by number. Each call can throw HttpRPCException, and
 * the void writes report failure only through it.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.model.wechat.AppointmentInfo4WechatWrap;
import com.altarex.common.model.wechat.Employee4WechatWrap;
import com.altarex.common.model.wechat.ServerInfo4WechatWrap;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentInfoAlterationLog;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ServerType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.AppointmentInfoServiceImpl")
public interface AppointmentInfoService {
    
    public List<Employee4WechatWrap> queryAllEmployees() throws HttpRPCException;
    
    /**
     * Takes the enum rather than a string, so only ProfessionTypeEnum constants compile, though
     * null still does.
     */
    public List<ServerType> queryServerTypeByProfessionType(ProfessionTypeEnum professionTypeEnum) throws HttpRPCException;
    
    /**
     * Paging takes two primitive ints, so every caller must supply both currentIndex and pageSize.
     */
    public List<ServerInfo4WechatWrap> queryServerInfosByServerType(String companyId, String serverTypeCode, int currentIndex, int pageSize)
            throws HttpRPCException;
    
    /**
     * type is a free string; the valid variant below documents 0 and 1 for it, and nothing here
     * rejects other values.
     */
    public List<AppointmentInfo4WechatWrap> queryAppointmentInfoByType(String customerId, String type) throws HttpRPCException;
    
    /**
     * 查询有效的预约信息
     * 
     * 经确定有效的预约信息应该包括：未接受，已接受，未确认
     * 
     * （小程序接口）
     * 
     * @param customerId
     * @param type 
     *      0 --> 到店; 
     *      1 --> 上门
     * @return
     * @throws HttpRPCException 
     */
    public List<AppointmentInfo4WechatWrap> queryAppointmentInfoByTypeAndValid(String customerId, String type) throws HttpRPCException;
    
    /**
     * Takes only the customer id, with no type argument, unlike the two queries above.
     */
    public List<AppointmentInfo4WechatWrap> queryAppointmentInfoByDated(String customerId) throws HttpRPCException;
    
    public AppointmentInfo4WechatWrap queryLastAppointmentInfoByCustomerId(String customerId) throws HttpRPCException;
    
    /**
     * These single lookups return the 4WechatWrap types, while queryAppointmentInfoByJobNumber
     * returns plain AppointmentInfo.
     */
    public AppointmentInfo4WechatWrap queryAppointmentInfoByAppointmentInfoNum(String appointmentInfoNum) throws HttpRPCException;
    
    public ServerInfo4WechatWrap queryServerInfoByServerNum(String serverNum) throws HttpRPCException;
    
    public Employee4WechatWrap queryEmployeeByJobNumber(String employeeJobNumber) throws HttpRPCException;
    
    /**
     * Takes the plain AppointmentInfo, not a wrap, and returns nothing, so no stored id or number
     * comes back to the caller.
     */
    public void addAppointmentInfo(AppointmentInfo appointmentInfo) throws HttpRPCException;
    
    /**
     * 添加预约详情日志
     * @param appointmentInfoAlterationLog
     * @throws HttpRPCException 
     */
    public void addAppointmentInfoAlterationLog(AppointmentInfoAlterationLog appointmentInfoAlterationLog) throws HttpRPCException;
    
    /**
     * 查询预约日志
     * @param appointmentInfoId
     * @return
     * @throws HttpRPCException 
     */
    public List<AppointmentInfoAlterationLog> queryAppointmentInfoAlterationLogByAppointmentInfoId(String appointmentInfoId) throws HttpRPCException;
    
    /**
     * 查询医生的预约
     * @param jobNumber
     * @return
     * @throws HttpRPCException 
     */
    public List<AppointmentInfo> queryAppointmentInfoByJobNumber(String jobNumber) throws HttpRPCException;
    
    /**
     * 撤销预约
     * @param num
     * @param revocationReason
     * @throws HttpRPCException 
     */
    public void revocationAppointmentInfoByAppointmentInfoNum(String num, String revocationReason) throws HttpRPCException;
    
    /**
     * 添加预约和服务项目的数据到中间表中
     * @param appointmentServerInfo
     * @throws HttpRPCException 
     */
    public void addAppointmentServerInfo(AppointmentServerInfo appointmentServerInfo) throws HttpRPCException;
 }
