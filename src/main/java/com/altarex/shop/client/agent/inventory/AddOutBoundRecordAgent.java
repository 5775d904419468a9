/*
 * Adds an outbound inventory alteration on the server through the outbound inventory service and
 * returns the same alteration object.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 出库  添加出库记录
 * 
 */
public class AddOutBoundRecordAgent extends AbstractAgent<InventoryAlteration> {

	private InventoryAlteration inventoryAlteration;

	/**
	 * The service is resolved at the ClientContext RPC URL on every run. A thrown HttpRPCException
	 * skips the return, and no value from the call is read back.
	 */
	@Override
	protected InventoryAlteration doExecute() throws HttpRPCException {
		OutboundInventoryService oss = HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		oss.addInventoryAlteration(inventoryAlteration);
		return inventoryAlteration;
	}

	public void setInventoryAlteration(InventoryAlteration inventoryAlteration) {
		this.inventoryAlteration = inventoryAlteration;
	}


}
