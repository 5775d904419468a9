/*
 * Sends a list of employees to the server's updateEmployeesBoard call and returns the list the
 * server gives back.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class UpdateEmployeesBoardAgent extends AbstractAgent<List<Employee>> {

	private List<Employee> employees;

	public void setArguments(List<Employee> employees) {
		this.employees = employees;
	}

	@Override
	protected List<Employee> doExecute() throws HttpRPCException, JK2CException {
		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		// Unlike UpdateEmployeeAgent, no entry in the local employee cache is changed here.
		return service.updateEmployeesBoard(employees);
	}
}
