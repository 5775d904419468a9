/*
 * Asks the server for one page of employees shown on the board, filtered by position and work
 * state. setArgument must be called before doExecute, because doExecute passes the stored fields
 * straight to the service.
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
 * 按职位和工作状态分页查询看板显示的员工agent
 *
 */
public class QueryEmployeeAndCustomerAgent extends AbstractAgent<PageResult<Employee>>{
	private String positionId;
	private WorkStateEnum workStateEnum;
	private int curPage;
	private int pageSize;
	
	public void setArgument(String positionId,WorkStateEnum workStateEnum,int curPage,int pageSize){
		this.positionId=positionId;
		this.workStateEnum=workStateEnum;
		this.curPage=curPage;
		this.pageSize=pageSize;
	}
	
	@Override
	protected PageResult<Employee> doExecute() throws HttpRPCException {
		EmployeeAndCustomerService service=HttpRPC.getService(EmployeeAndCustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		// The service takes the page number and page size first and the filters after them, which
		// is a different order from setArgument's parameters.
		PageResult<Employee> emps=service.getShowInBoardEmployeeByPage(curPage, pageSize, positionId, workStateEnum);
		return emps;
	}
}
