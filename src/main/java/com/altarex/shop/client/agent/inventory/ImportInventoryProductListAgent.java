/*
 * Sends a list of inventory rows for import and returns the per-product inventory wraps that the
 * inventory service gives back.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class ImportInventoryProductListAgent extends AbstractAgent<List<DistributorProductInventoryWrap>>  {
	private List<ImportInventoryWrap> inventoryList;

	@Override
	protected List<DistributorProductInventoryWrap> doExecute()
			throws HttpRPCException {
		InventoryService service = HttpRPC.getService(InventoryService.class, 
				ClientContext.getJk2cloudServerRPCURL());
		// The staff id from ClientContext's user-company map goes with the rows. inventoryList is
		// sent exactly as setInventoryList left it, and it is null if that setter was never
		// called.
		return service.importInventoryInfoList(inventoryList,
				ClientContext.getUserCompanyMap().getStaffId());
	}

	public void setInventoryList(List<ImportInventoryWrap> inventoryList) {
		this.inventoryList = inventoryList;
	}

}
