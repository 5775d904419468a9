/*
 * Asks the server's order-brand service to reverse one order-brand employee entry and puts the
 * employee it returns into the client employee cache, so local data stays in step with the server.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class ReversalOrderBrandAgent extends AbstractAgent<String> {

	private String orderBrandEmployeeId;

	public void setOrderBrandEmployeeId(String orderBrandEmployeeId) {
		this.orderBrandEmployeeId = orderBrandEmployeeId;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		OrderBrandCategoryService service = HttpRPC.getService(OrderBrandCategoryService.class, ClientContext.getJk2cloudServerRPCURL());
		Employee employee = service.reversalOrderBrandEmployee(orderBrandEmployeeId);
		EmployeeCacheTool.getCache().updateEmployee(employee);
		// The fixed string only signals completion; the useful outcome is the cache update above.
		return "success";
	}

}
