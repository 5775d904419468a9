/*
 * Saves changes to an OrderBrandInfo through OrderBrandCategoryService.updateOrderBrandInfo and
 * returns the same object the caller supplied.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateWaterDishAgent extends AbstractAgent<OrderBrandInfo>{
	private OrderBrandInfo info;
	
	public void setInfo(OrderBrandInfo info){
		this.info = info;
	}
	@Override
	protected OrderBrandInfo doExecute() throws HttpRPCException {
		OrderBrandCategoryService service = HttpRPC
				.getService(OrderBrandCategoryService.class,ClientContext.getJk2cloudServerRPCURL());
		
		service.updateOrderBrandInfo(info);
		// The returned value is the local info object as given to setInfo, so nothing the server
		// does to the record is reflected in it.
		return info;
	}

}
