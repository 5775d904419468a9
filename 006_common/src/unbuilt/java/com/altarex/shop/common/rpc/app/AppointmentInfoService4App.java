package com.altarex.shop.common.rpc.app;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.common.model.app.AppointmentInfoTimeFrameWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * Binds this interface to the server class named in the identifier string. The compiler never
 * checks that string, so renaming or moving the implementation class must update it by hand. Every
 * method needs a session token. today and afterday are Boolean objects, so they can be null as
 * well as false.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.AppointmentInfoImpl")
public interface AppointmentInfoService4App {

	
	/**
	 * 获取某时间段的预约信息
	 * @param today					- (Boolean)今天是否包括
	 * @param afterday				- (Boolean)明天开始的时间段
	 * @param day					- (Date)时间段
	 * @return List<AppointmentInfo>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<AppointmentInfo> getWaitConfirmAppointmentInfoList(Boolean today,Boolean afterday,Date day)throws HttpRPCException;
	
	
	/**
	 * 通过预约的状态
	 * @param appointId - 预约唯一编号
	 * @param appointmentStatus - 预约状态
	 * @param auditRemark - 审核备注
	 * @return
	 * @throws HttpRPCException - Server Exception
	 */
	@HttpRPCSessionTokenRequired
	public AppointmentInfo auditAppointmentInfo(String appointId,
			AppointmentStatusEnum appointmentStatus, String auditRemark)throws HttpRPCException;
	
	/**
	 * 更改锁定状态
	 * @param appointmentInfo
	 */
	@HttpRPCSessionTokenRequired
	public void updateAppointmentInfo(AppointmentInfo appointmentInfo)throws HttpRPCException;
	
	/**
	 * 根据营业时间段查看预约信息 
	 * @param date 日期
	 * @return List<AppointmentInfoTimeFrameWrap>
	 */
	@HttpRPCSessionTokenRequired
	public List<AppointmentInfoTimeFrameWrap> getAppointmentInfoTimeFrameWrap4App(String typeId, Date date)throws HttpRPCException;
}
