/*
 * Fetches appointment records for one employee. setArgument stores the employee id, and doExecute
 * passes it to the employee and customer service and returns that service's list as it is.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeAndCustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryAppointmentInfoByEmployeeIdAgent extends AbstractAgent<List<AppointmentInfo>>{

	private String employeeId;
	
	public void setArgument(String employeeId){
		this.employeeId = employeeId;
	}
	
	@Override
	protected List<AppointmentInfo> doExecute() throws HttpRPCException {
		EmployeeAndCustomerService service = HttpRPC.getService(EmployeeAndCustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		// No filtering or null check happens here, so a null from the service reaches the caller.
		return service.getAppointmentInfoByAppointmentStatusEnum(employeeId);
	}
}
