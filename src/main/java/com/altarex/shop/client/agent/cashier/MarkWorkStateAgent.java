/*
 * Sets an employee's work state on the server through EmployeeService.markworkState, using the
 * employee id and state stored by setArguments. It returns "success" when no exception is thrown.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 标记员工工作状态
 */
public class MarkWorkStateAgent extends AbstractAgent<String> {

	private String employeeId;
	private WorkStateEnum workState;

	public void setArguments(String employeeId, WorkStateEnum workState) {
		this.employeeId = employeeId;
		this.workState = workState;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		try {
			// The same half-second pause used before the consumption marking request. If it is
			// interrupted, the stack trace is printed and the request proceeds.
			Thread.sleep(500);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		EmployeeService service = HttpRPC.getService(EmployeeService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.markworkState(employeeId, workState);
		return "success";
	}

}
