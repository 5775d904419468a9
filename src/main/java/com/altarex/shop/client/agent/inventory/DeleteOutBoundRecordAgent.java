/*
 * Deletes one outbound inventory alteration record by its id through OutboundInventoryService. It
 * returns the constant "success" once the remote call has returned normally. The id must be stored
 * with setArguments before execution. Any HttpRPCException or JK2CException from the call
 * propagates unchanged.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeleteOutBoundRecordAgent extends AbstractAgent<String>{
	private String inventoryAlterationId;
	public void setArguments(String id){
		this.inventoryAlterationId = id;
	}
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		OutboundInventoryService service = HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		service.deleteInventoryAlteration(inventoryAlterationId);
		return "success";
	}
}
