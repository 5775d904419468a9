/*
 * Fetches one page of employees filtered by position id and work state. setArgument stores the
 * four criteria, and doExecute forwards them to the employee and customer service and returns its
 * page result.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeAndCustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 根据岗位和工作状态，分页查询员工
 *
 */
public class QueryEmployeeAndCustomerAgent extends AbstractAgent<PageResult<Employee>>{

	/**
	 * 岗位id
	 */
	private String positionId;
	/**
	 * 工作状态
	 */
	private WorkStateEnum workStateEnum;
	/**
	 * 当前页
	 */
	private int curPage;
	/**
	 * 每页数量
	 */
	private int pageSize;
	
	/**
	 * Page number and size are passed through unchecked; their base and range are decided by the
	 * service.
	 */
	public void setArgument(String positionId, WorkStateEnum workStateEnum, int curPage, int pageSize){
		this.positionId = positionId;
		this.workStateEnum = workStateEnum;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
	
	@Override
	protected PageResult<Employee> doExecute() throws HttpRPCException {
		EmployeeAndCustomerService service = HttpRPC.getService(EmployeeAndCustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		// Arguments go in the order page, size, position, state, which differs from setArgument's
		// order of position, state, page, size.
		PageResult<Employee> emps = service.getEmployeeByPage(curPage, pageSize, positionId, workStateEnum);
		return emps;
	}

}
