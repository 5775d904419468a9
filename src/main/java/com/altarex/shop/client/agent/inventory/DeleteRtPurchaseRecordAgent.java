/*
 * Deletes one purchase-return inventory alteration record by its id through RtPurchaseService. It
 * returns the literal "success" after the call returns normally. setArguments must supply the id
 * first. A failing remote call throws instead of returning a value.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.RtPurchaseService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeleteRtPurchaseRecordAgent extends AbstractAgent<String> {
	private String inventoryAlterationId;
	public void setArguments(String id){
		this.inventoryAlterationId = id;
	}
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		RtPurchaseService service = HttpRPC.getService(RtPurchaseService.class, ClientContext.getJk2cloudServerRPCURL());
		service.deleteInventoryAlterationByRtPurchase(inventoryAlterationId);
		return "success";
	}

}
