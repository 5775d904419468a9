/*
 * Submits a list of inventory check entries to the inventory check service in one remote call and
 * returns "SUCCESS" if the call does not throw.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.altarex.shop.common.rpc.InventoryCheckService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class AddInventoryCheckListAgent extends AbstractAgent<String>{

	/**
	 * Sent as one batch. It can only be set, with no getter, and is null if the setter was never
	 * called.
	 */
	private List<InventoryCheckWrap> inventoryChecklist;

	@Override
	protected String doExecute() throws HttpRPCException {
		InventoryCheckService service = HttpRPC.getService(InventoryCheckService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.addInventoryCheck(inventoryChecklist);
		return "SUCCESS";
		}
	
	public void setInventoryChecklist(List<InventoryCheckWrap> inventoryChecklist)
	{
		this.inventoryChecklist=inventoryChecklist;
	}
}
