package com.altarex.shop.common.rpc.app;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

/**
 * The identifier names the server class as a plain string that the compiler does not check, so it
 * must follow any rename of that class. The single paging method requires a session token.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.EmployeeAndCustomerServiceImpl")
public interface EmployeeAndCustomerService4App {

	/**
	 * 分页显示员工
	 * @param pageNo       页码
	 * @param pageSize     页大小
	 * @param keyword      关键字
	 * @param wrokState    在职状态
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Employee> getEmployeeByPage(int pageNo,int pageSize,String keyword,WorkStateEnum wrokState)throws HttpRPCException;
	
}
