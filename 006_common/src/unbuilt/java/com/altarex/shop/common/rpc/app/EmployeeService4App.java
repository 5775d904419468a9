package com.altarex.shop.common.rpc.app;

import com.altarex.common.pojo.Employee;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;

/**
 * This names EmployeeServerImpl, not the EmployeeAndCustomerServiceImpl used by the other employee
 * interface. Keep each identifier tied to its own class when renaming. All three methods require a
 * session token.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.EmployeeServerImpl")
public interface EmployeeService4App {

	/**
	 * 分页显示员工(按工号正序排序)
	 * @param pageNo       页码
	 * @param pageSize     页大小
	 * @param keyword      关键字
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int pageNo,int pageSize,String keyword)throws HttpRPCException;
	
	/**
	 * 获取Employee表中最大更改时间
	 * @return Date
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Date getMaxModifyTime4Employees()throws HttpRPCException;
	
	/**
	 * 新增或修改员工信息
	 * @param jobNumber         - 工号(新增时是必须)
	 * @param field             - 要修改的字段  
	 * @param fieldValue        - 要修改的字段值
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Employee updateEmployee4App(String jobNumber,String field,String fieldValue)throws HttpRPCException;
}
