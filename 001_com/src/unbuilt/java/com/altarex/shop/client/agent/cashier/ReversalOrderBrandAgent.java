/*
 * Reverses one already-billed service item. The caller sets the item's employee-record id, and
 * running the agent sends that id to the order brand category service and then reports success.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 冲正已开单服务项目
 *
 */
public class ReversalOrderBrandAgent extends AbstractAgent<String>{

	private String orderBrandEmployeeId;
	
	public void setOrderBrandEmployeeId(String orderBrandEmployeeId){
		this.orderBrandEmployeeId = orderBrandEmployeeId;
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		OrderBrandCategoryService service = HttpRPC.getService(OrderBrandCategoryService.class, ClientContext.getJk2cloudServerRPCURL());
		// The success string is returned only if this remote call returns without throwing.
		service.reversalOrderBrandEmployee(orderBrandEmployeeId);
		return "success";
	}
}
