/*
 * Asks the remote inventory service for its distinct inventory products and returns them as
 * received. The agent takes no input.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SelectInventoryAgent extends AbstractAgent<List<SelectInventoryWarp>> {

	@Override
	protected List<SelectInventoryWarp> doExecute() throws HttpRPCException {
		InventoryService service = HttpRPC.getService(InventoryService.class,
                ClientContext.getJk2cloudServerRPCURL());
		// No local filtering or copying happens here; the service's list is the result.
		return service.getDistinctInventoryProduct();
	}

}
