/*
 * Deletes one inventory product on the server through InventoryService and reports a fixed result
 * string; setInventory must be called before execution.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 库存管理 删除库存产品
 */
public class DeleteInventoryProductAgent extends AbstractAgent<String> {

	private Inventory inventory;

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		InventoryService service = HttpRPC.getService(InventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		service.delInventory(inventory);
		// Reached only when delInventory returns normally, since a server failure propagates as
		// HttpRPCException instead.
		return "SUCCESS";
	}
}
