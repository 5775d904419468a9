/*
 * Retrieves the sellable inventory from the server, grouped as a map from each distributor to its
 * inventory list. It takes no arguments and returns the service's map directly, with no filtering
 * on the client.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;

public class GetSellInventorysAgent extends AbstractAgent<Map<Distributor, List<Inventory>>> {
	
	@Override
	protected Map<Distributor, List<Inventory>> doExecute() throws HttpRPCException {

		SellInventoryService service = HttpRPC.getService(SellInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		
		Map<Distributor, List<Inventory>> jk2cInventorys = service.getSellInventorys();
		
		return jk2cInventorys;	
	}

}
