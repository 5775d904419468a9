/*
 * Fetches the list of years, as strings, that the inventory check service offers for a year
 * selection list. It takes no input and returns the service's list unchanged.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.InventoryCheckService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**查询盘点年份列表
 * InventoryCheckYearAgent.java
 */
public class InventoryCheckYearAgent extends AbstractAgent<List<String>> {

	@Override
	protected List<String> doExecute() throws HttpRPCException {
		InventoryCheckService service = 
				HttpRPC.getService(InventoryCheckService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getInventoryCheckYearCombox();
	}

}
