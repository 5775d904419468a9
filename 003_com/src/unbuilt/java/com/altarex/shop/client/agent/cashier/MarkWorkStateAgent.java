/*
 * Sends an employee's new work state to the server's employee service and stores the updated
 * employee it returns in the client employee cache. Both arguments are set together through
 * setArguments before the agent runs. The result is the fixed string "success" once both steps
 * finish.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class MarkWorkStateAgent extends AbstractAgent<String> {

	private String employeeId;

	private WorkStateEnum workState;

	public void setArguments(String employeeId, WorkStateEnum workState) {
		this.employeeId = employeeId;
		this.workState = workState;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		Employee employee = service.markworkState(employeeId, workState);
		EmployeeCacheTool.getCache().updateEmployee(employee);
		return "success";
	}

}
