/*
 * Asks the order brand category service, at the client's configured server address, for the first
 * category id linked to an employee id, and returns that id as the agent result.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetFirstCategoryIdByEmployeeIdAgent extends AbstractAgent<String> {

	private String employeeId;

	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		OrderBrandCategoryService service = HttpRPC.getService(OrderBrandCategoryService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getFirstCategoryIdByEmployeeId(employeeId);
	}

	/**
	 * Until this is called the employee id stays null, and doExecute sends that null as is.
	 */
	public void setArgument(String employeeId) {
		this.employeeId = employeeId;
	}

}
