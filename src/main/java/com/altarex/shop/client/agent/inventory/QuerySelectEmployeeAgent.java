/*
 * Fetches the full employee list from the outbound inventory service. It takes no arguments, holds
 * no state, and returns the list exactly as the service gives it.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 	查询所有员工信息
 */
public class QuerySelectEmployeeAgent extends AbstractAgent<List<Employee>> {
	
		@Override
		protected List<Employee> doExecute() throws HttpRPCException {
			OutboundInventoryService service = 
					HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
			return service.getEmployeelList();
		}

	}
