/*
 * Fetches the full list of InventoryCheckWrap items from the inventory check service. It takes no
 * arguments and returns the service's list as is.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.altarex.shop.common.rpc.InventoryCheckService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 查询有效货品（包含供应商）
 * QueryInventoryCheckProductAgent.java
 */
public class QueryInventoryCheckProductAgent extends AbstractAgent<List<InventoryCheckWrap>>{

	@Override
	protected List<InventoryCheckWrap> doExecute() throws HttpRPCException {
		InventoryCheckService service = 
				HttpRPC.getService(InventoryCheckService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getInventoryCheckWrapList();
	}

}
