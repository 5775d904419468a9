/*
 * Asks the purchase service whether the distributor product list is empty and returns the server's
 * answer as is. The Boolean is returned directly without unboxing, so a null from the service
 * reaches the caller as null rather than false.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.PurchaseService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetDistributorProductsIsEmptyAgent extends AbstractAgent<Boolean>{
	
	@Override
	protected Boolean doExecute() throws HttpRPCException {
		PurchaseService purchaseService = HttpRPC.getService(
				PurchaseService.class, ClientContext.getJk2cloudServerRPCURL());
		Boolean isDistributorProductsEmpty = purchaseService.getDistributorProductsIsEmpty();
		return isDistributorProductsEmpty;
	}
}
