/*
 * Fetches the current inventory notice from the inventory service at the main server URL, taking
 * no arguments. HttpRPC.getService is called on every run rather than kept in a field.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.InventoryNotice;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class InventorNoticeAgent extends AbstractAgent<InventoryNotice> {

	@Override
	protected InventoryNotice doExecute() throws HttpRPCException {
		InventoryService service = HttpRPC.getService(InventoryService.class,ClientContext.getJk2cloudServerRPCURL());
		return service.getInventoryNotice();
	}

}
