/*
 * Sends an inventory alteration to addInventoryAlterationByRtPurchase on RtPurchaseService, then
 * returns the same alteration object to the caller.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.RtPurchaseService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 退货-进货  添加退货记录
 * 
 */
public class AddRtPurchaseRecordAgent extends AbstractAgent<InventoryAlteration> {

	private InventoryAlteration inventoryAlteration;

	/**
	 * The service is looked up at the ClientContext RPC URL each time. Any HttpRPCException
	 * propagates before the return, and the call's outcome is not read back into the result.
	 */
	@Override
	protected InventoryAlteration doExecute() throws HttpRPCException {
		RtPurchaseService rts = HttpRPC.getService(RtPurchaseService.class, ClientContext.getJk2cloudServerRPCURL());
		rts.addInventoryAlterationByRtPurchase(inventoryAlteration);
		return inventoryAlteration;
	}

	public void setInventoryAlteration(InventoryAlteration inventoryAlteration) {
		this.inventoryAlteration = inventoryAlteration;
	}


}
