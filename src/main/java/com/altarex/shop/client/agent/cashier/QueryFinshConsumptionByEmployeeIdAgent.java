/*
 * Fetches service orders for one employee. setArgument stores the employee id, and doExecute
 * returns the list from the employee and customer service's processing-order query unchanged.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeAndCustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryFinshConsumptionByEmployeeIdAgent extends AbstractAgent<List<Consumption>>{

	private String employeeId;
	
	public void setArgument(String employeeId){
		this.employeeId = employeeId;
	}
	
	@Override
	protected List<Consumption> doExecute() throws HttpRPCException {
		EmployeeAndCustomerService service = HttpRPC.getService(EmployeeAndCustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		// The result is returned as the service gives it, without null checks or detail loading.
		return service.getProcessingConsumptionByConsumptionStatusEnum(employeeId);
	}
}
