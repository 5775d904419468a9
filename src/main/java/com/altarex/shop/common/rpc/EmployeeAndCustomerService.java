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
 * The identifier string names the server class these calls are mapped to. It must follow any
 * rename of that class. Every method requires a session token. The status arguments are plain
 * Strings, not the enums the method names and comments refer to. Their spelling must therefore
 * match what the server expects, because no type check catches a wrong value.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier="com.altarex.shop.server.rpcimpl.EmployeeAndCustomerServiceImpl")
public interface EmployeeAndCustomerService {
	
	/**
	 * 员工
	 * 分页查询
	 * @param pageNo
	 * @param pageSize
	 * @param keyword
	 * @param workState
	 * @return 员工分页列表
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Employee> getEmployeeByPage
		(int pageNo,int pageSize,String keyword,WorkStateEnum workState)throws HttpRPCException;
	
	/**
	 * 根据预约状态获取客户预约信息
	 * @param status
	 * @return List<AppointmentInfo>
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired	
	public List<AppointmentInfo> getAppointmentInfoByAppointmentStatusEnum
		(String status)throws HttpRPCException;
	
	/**
	 * 根据ConsumptionStatusEnum.WAIT状态获取服务信息
	 * @param status
	 * @return List<Consumption>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired	
	public List<Consumption>getWaitConsumptionByConsumptionStatusEnum
		(String status)throws HttpRPCException;
	
	/**
	 * 根据ConsumptionStatusEnum.SERVING状态获取服务信息
	 * @param status
	 * @return List<Consumption>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<Consumption>getProcessingConsumptionByConsumptionStatusEnum
		(String status)throws HttpRPCException;
	
	/**
	 * 获取会员详情接口
	 * @param customerId
	 * @param defaultState
	 * @return CustomerConsuptionDeatilWarp
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public CustomerConsuptionDeatilWarp getCustomerDetail
		(String customerId,String defaultState)throws HttpRPCException;
	
	/**
	 * 员工查看面板用
	 * @param pageNo
	 * @param pageSize
	 * @param keyword
	 * @param workState
	 * @return 员工分页列表
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Employee> getShowInBoardEmployeeByPage
		(int pageNo, int pageSize, String keyword, WorkStateEnum workState)throws HttpRPCException;
}
