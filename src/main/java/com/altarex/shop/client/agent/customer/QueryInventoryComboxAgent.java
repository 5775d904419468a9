/*
 * Fetches the inventory selection list from the consignment product service over HttpRPC, at the
 * server address given by ClientContext, and returns it as the agent's result.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryInventoryComboxAgent extends AbstractAgent<List<SelectInventoryWarp>> {

	@Override
	protected List<SelectInventoryWarp> doExecute() throws HttpRPCException {
		ConsignProductService service = HttpRPC.getService(ConsignProductService.class,ClientContext.getJk2cloudServerRPCURL());
    	return service.getSelectInventoryWarpList();
	}

	

}
