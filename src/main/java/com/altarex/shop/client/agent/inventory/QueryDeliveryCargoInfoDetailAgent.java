/*
 * Fetches the detail lines of one inventory alteration, identified by its id, from the outbound
 * inventory service.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 查出货单货品详细
 */	
public class QueryDeliveryCargoInfoDetailAgent extends AbstractAgent<List<InventoryAlterationDetail>> {
	/**
	 * The id is sent as given to getInventoryAlterationDetailList. It persists between runs on the
	 * same instance, so set it again before reusing the agent for another alteration.
	 */
	private String inventoryAlterationId;
	@Override
	protected List<InventoryAlterationDetail> doExecute() throws HttpRPCException {
		OutboundInventoryService service = 
				HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getInventoryAlterationDetailList(inventoryAlterationId);
	}

	public void setInventoryAlterationId(String inventoryAlterationId) {
		this.inventoryAlterationId = inventoryAlterationId;
	}
}
