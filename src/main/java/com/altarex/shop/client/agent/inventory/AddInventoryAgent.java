/*
 * Imports inventory data to the server and returns the distributor product inventory result that
 * the inventory service produces.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddInventoryAgent extends AbstractAgent<DistributorProductInventoryWrap>{

	private ImportInventoryWrap inventoryWrap;
	
	/**
	 * The staff id is read from ClientContext when the agent runs, not when the wrap is set, so it
	 * reflects the user context current at execution. The server's result is returned as is.
	 */
	@Override
	protected DistributorProductInventoryWrap doExecute() throws HttpRPCException {
		InventoryService service = HttpRPC.getService(InventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.addInventoryInfo(inventoryWrap,ClientContext.getUserCompanyMap().getStaffId());
	}

	public void setInventoryWrap(ImportInventoryWrap inventoryWrap) {
		this.inventoryWrap = inventoryWrap;
	}
	
	
}
