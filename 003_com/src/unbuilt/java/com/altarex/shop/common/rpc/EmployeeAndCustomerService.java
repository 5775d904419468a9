package com.altarex.shop.common.rpc;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.common.model.CustomerConsuptionDeatilWarp;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * The status arguments are plain Strings even though the method names end in Enum, so the caller
 * converts them. getEmployeeByPage takes the page arguments first and adds a WorkStateEnum filter,
 * unlike the three-argument method of the same name in EmployeeService. getCustomerDetail returns
 * CustomerConsuptionDeatilWarp and takes a matchingLevel string besides the id.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.EmployeeAndCustomerServiceImpl")
public interface EmployeeAndCustomerService {
	/**
	 * @description 根据当前页数获取员工
	 * @param pageIndex
	 * @param pageSize
	 * @param keyword
	 * @param workState
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Employee> getEmployeeByPage(int pageIndex, int pageSize,
			String keyword, WorkStateEnum workState) throws HttpRPCException;
	
	/**
	 * @description 根据预约状态获取预约详情
	 * @param appointmentStatus
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<AppointmentInfo> getAppointmentInfoByAppointmentStatusEnum(
			String appointmentStatus) throws HttpRPCException;
	
	/**
	 * @description 根据消费状态获取等待中的消费记录
	 * @param consumptionStatus
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<Consumption> getWaitConsumptionByConsumptionStatusEnum(String consumptionStatus) throws HttpRPCException;
	
	/**
	 * @description 根据消费状态获取消费中的消费记录
	 * @param consumptionStatus
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<Consumption> getProcessingConsumptionByConsumptionStatusEnum(String consumptionStatus) throws HttpRPCException;

	/**
	 * @description 获取顾客信息
	 * @param id
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public CustomerConsuptionDeatilWarp getCustomerDetail(String id,String matchingLevel) throws HttpRPCException;
}
